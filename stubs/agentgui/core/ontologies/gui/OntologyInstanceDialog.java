// Stand-in for the agent-platform host program's ontology instance editor dialog; holds only what this program calls.
package agentgui.core.ontologies.gui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that shows an {@link OntologyInstanceViewer} with OK and Cancel.
 */
public class OntologyInstanceDialog extends JDialog {

	private static final long serialVersionUID = 3046582713940846501L;

	private boolean cancelled = true;
	private OntologyInstanceViewer ontologyInstanceViewer;
	
	/**
	 * Instantiates a new ontology instance dialog.
	 * @param owner the owner frame
	 * @param title the title
	 */
	public OntologyInstanceDialog(Frame owner, String title) {
		super(owner, title, true);
		this.setSize(500, 350);
		this.setLocationRelativeTo(owner);
		JButton jButtonOK = new JButton("OK");
		jButtonOK.addActionListener(ae -> {
			this.cancelled = false;
			this.setVisible(false);
		});
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.addActionListener(ae -> this.setVisible(false));
		JPanel panelButtons = new JPanel();
		panelButtons.add(jButtonOK);
		panelButtons.add(jButtonCancel);
		this.getContentPane().add(this.getOntologyInstanceViewer(), BorderLayout.CENTER);
		this.getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}
	
	/**
	 * Returns the viewer of the instance.
	 * @return the ontology instance viewer
	 */
	public OntologyInstanceViewer getOntologyInstanceViewer() {
		if (ontologyInstanceViewer==null) {
			ontologyInstanceViewer = new OntologyInstanceViewer();
		}
		return ontologyInstanceViewer;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Dialog#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean b) {
		if (b==true) this.cancelled = true;
		super.setVisible(b);
	}
	
	/**
	 * Returns true, unless OK was pressed in the last showing.
	 * @return true, if cancelled
	 */
	public boolean isCancelled() {
		return cancelled;
	}
	
}
