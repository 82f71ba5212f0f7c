// Stand-in for the agent-platform host program's ontology instance viewer; holds only what this program calls.
package agentgui.core.ontologies.gui;

import java.awt.BorderLayout;
import java.nio.charset.StandardCharsets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.codec.binary.Base64;

/**
 * Shows the first Base64 encoded configuration as plain text that can be edited.
 */
public class OntologyInstanceViewer extends JPanel {

	private static final long serialVersionUID = -1718412860498536094L;

	private JTextArea jTextArea;
	
	/**
	 * Instantiates a new ontology instance viewer.
	 */
	public OntologyInstanceViewer() {
		super(new BorderLayout());
		this.add(new JScrollPane(this.getJTextArea()), BorderLayout.CENTER);
	}
	private JTextArea getJTextArea() {
		if (jTextArea==null) {
			jTextArea = new JTextArea();
		}
		return jTextArea;
	}
	
	/**
	 * Sets the Base64 encoded configurations; the first one is shown decoded.
	 * @param configurationXML64 the configurations (null or empty for none)
	 */
	public void setConfigurationXML64(String[] configurationXML64) {
		String text = "";
		if (configurationXML64!=null && configurationXML64.length>0 && configurationXML64[0]!=null) {
			text = new String(Base64.decodeBase64(configurationXML64[0]), StandardCharsets.UTF_8);
		}
		this.getJTextArea().setText(text);
	}
	/**
	 * Returns the text as Base64 encoded configuration.
	 * @return one configuration, null if the text is empty
	 */
	public String[] getConfigurationXML64() {
		String text = this.getJTextArea().getText();
		if (text.isEmpty()) return new String[] { null };
		return new String[] { Base64.encodeBase64String(text.getBytes(StandardCharsets.UTF_8)) };
	}
	
}
