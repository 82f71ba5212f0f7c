package example;

import agentgui.envModel.graph.controller.BasicGraphGuiProperties;
import agentgui.envModel.graph.controller.GraphEnvironmentController;
import agentgui.envModel.graph.networkModel.NetworkComponentAdapter4DataModel;

import energy.agentgui.EnergyOptionModelAdapter;
import energy.optionModel.TechnicalSystem;

import sollera.agentgui.GroupAdapter;

import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example that plays the agent-platform host program (stood in by stubs/agentgui): it loads the
 * adapters of a technical system and of a group, passes a technical system through the Base64
 * data model and shows both components in property windows.
 */
public class HostExample {

	/**
	 * Runs the example.
	 * @param args not used
	 */
	public static void main(String[] args) {
		// The Swing windows are built on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				GraphEnvironmentController gec = new GraphEnvironmentController();
				NetworkComponentAdapter4DataModel systemAdapter = new EnergyOptionModelAdapter(gec).getNewDataModelAdapter();
				NetworkComponentAdapter4DataModel groupAdapter = new GroupAdapter(gec).getNewDataModelAdapter();

				TechnicalSystem ts = new TechnicalSystem();
				ts.setSystemID("Host Example System");
				// The encoding is a Vector of strings. The print below reads only the first, so it
				// expects at least one.
				Vector<String> encoded = systemAdapter.getDataModelBase64Encoded(ts, true);
				TechnicalSystem decoded = (TechnicalSystem) systemAdapter.getDataModelBase64Decoded(encoded, false);
				System.out.println("Encoded: " + encoded.size() + " string(s) of " + encoded.get(0).length() + " characters; decoded system: " + decoded.getSystemID());

				JDesktopPane desktop = new JDesktopPane();
				int offset = 0;
				// Each adapter gets its own property window. Each window is offset 40 px further
				// so they cascade.
				for (NetworkComponentAdapter4DataModel adapter : new NetworkComponentAdapter4DataModel[] {systemAdapter, groupAdapter}) {
					BasicGraphGuiProperties propertyFrame = new BasicGraphGuiProperties(adapter);
					propertyFrame.setLocation(offset, offset);
					propertyFrame.setVisible(true);
					desktop.add(propertyFrame);
					offset += 40;
				}
				JFrame frame = new JFrame("Host Example");
				// Closing the frame ends the JVM.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setContentPane(desktop);
				frame.setSize(1200, 850);
				frame.setVisible(true);
			}
		});
	}

}
