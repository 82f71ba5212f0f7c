package energy.evaluation.gui;

import energy.DisplayHelper;
import energy.OptionModelController;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalSystemState;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the energy flows and storage loads at the interfaces of the current state of a
 * {@link TechnicalSystemStatePanel}. A double click on a storage row edits its load.
 */
public class EvaluationUsageOfInterfacesPanel extends JPanel {

	private static final long serialVersionUID = -2270785331734165062L;

	private OptionModelController optionModelController;
	/**
	 * Set by setTechnicalSystemState; editing a storage load needs it.
	 */
	private TechnicalSystemState technicalSystemState;

	private JTable jTableUsageOfInterfaces;
	private DefaultTableModel tableModelUsageOfInterfaces;

	/**
	 * Instantiates the panel.
	 * @param optionModelController the option model controller
	 * @param tssPanel the technical system state panel that hosts this panel (not needed here)
	 */
	public EvaluationUsageOfInterfacesPanel(OptionModelController optionModelController, TechnicalSystemStatePanel tssPanel) {
		this.optionModelController = optionModelController;
		this.setLayout(new BorderLayout());
		JLabel jLabelFlows = new JLabel("Energy Flows and Storage Loads");
		jLabelFlows.setFont(new Font("Dialog", Font.BOLD, 12));
		this.add(jLabelFlows, BorderLayout.NORTH);
		this.add(new JScrollPane(this.getJTableUsageOfInterfaces()), BorderLayout.CENTER);
	}

	private DefaultTableModel getTableModelUsageOfInterfaces() {
		if (tableModelUsageOfInterfaces==null) {
			Vector<Object> header = new Vector<Object>();
			header.add("Interface ID");
			header.add("Energy Carrier");
			header.add("Energy Flow");
			header.add("Cumulated Amount");
			header.add("Storage Load");
			tableModelUsageOfInterfaces = new DefaultTableModel(null, header) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					// Cells are never edited in place; storage loads are edited by double click.
					return false;
				}
			};
		}
		return tableModelUsageOfInterfaces;
	}

	/**
	 * Returns the table of the interface usages.
	 * @return the table
	 */
	public JTable getJTableUsageOfInterfaces() {
		if (jTableUsageOfInterfaces==null) {
			jTableUsageOfInterfaces = new JTable(this.getTableModelUsageOfInterfaces());
			jTableUsageOfInterfaces.setFillsViewportHeight(true);
			jTableUsageOfInterfaces.getTableHeader().setReorderingAllowed(false);
			jTableUsageOfInterfaces.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent me) {
					int row = jTableUsageOfInterfaces.rowAtPoint(me.getPoint());
					// rowAtPoint gives -1 for a click outside the rows; a disabled table ignores
					// clicks.
					if (me.getClickCount()==2 && row!=-1 && jTableUsageOfInterfaces.isEnabled()) {
						// Column 0 holds the interface ID as a String.
						editStorageLoad((String) jTableUsageOfInterfaces.getValueAt(row, 0));
					}
				}
			});
		}
		return jTableUsageOfInterfaces;
	}

	/**
	 * Edits the storage load of an interface with the {@link EnergyAmount4StorageLoadDialog}.
	 * @param interfaceID the interface ID
	 */
	private void editStorageLoad(String interfaceID) {
		TechnicalInterface ti = this.optionModelController.getTechnicalInterface(this.optionModelController.getTechnicalInterfaceConfiguration(this.technicalSystemState.getConfigID()), interfaceID);
		// Rows of interfaces that are not storages do nothing.
		if (ti instanceof StorageInterface==false) return;
		TechnicalSystemState.StorageLoads storageLoads = this.optionModelController.getStorageLoads(this.technicalSystemState, interfaceID);
		if (storageLoads==null) {
			// --- A state without a load for the storage starts from the storage's current load ---
			storageLoads = new TechnicalSystemState.StorageLoads();
			storageLoads.setInterfaceID(interfaceID);
			storageLoads.setStorageLoad(this.optionModelController.copyEnergyAmount(((StorageInterface) ti).getCurrentLoad()));
		}
		EnergyAmount4StorageLoadDialog dialog = new EnergyAmount4StorageLoadDialog(this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this), this.optionModelController, this);
		dialog.setStorageLoads(storageLoads);
		dialog.setVisible(true);
		if (dialog.isCanceled()==false) {
			dialog.getEnergyAmount4StorageLoad();
			// A load created above joins the state only when confirmed, so a cancel leaves the
			// state's list unchanged.
			if (this.technicalSystemState.getStorageLoads().contains(storageLoads)==false) this.technicalSystemState.getStorageLoads().add(storageLoads);
			// Refills the table so the new load is shown.
			this.setTechnicalSystemState(this.technicalSystemState);
		}
		// The dialog is disposed whether confirmed or canceled.
		dialog.dispose();
	}

	/**
	 * Sets the usages of interfaces; only null (clears the table) is used.
	 * @param usages the usages of interfaces
	 */
	public void setUsageOfInterfaces(List<TechnicalSystemState.UsageOfInterfaces> usages) {
		this.getTableModelUsageOfInterfaces().setRowCount(0);
		if (usages==null) return;
		for (TechnicalSystemState.UsageOfInterfaces usage : usages) {
			// Interfaces without a storage load show an empty load cell.
			TechnicalSystemState.StorageLoads storageLoads = this.optionModelController.getStorageLoads(this.technicalSystemState, usage.getInterfaceID());
			Vector<Object> row = new Vector<Object>();
			row.add(usage.getInterfaceID());
			row.add(usage.getEnergyCarrier()==null ? null : usage.getEnergyCarrier().value());
			row.add(DisplayHelper.getDisplayTextForAbstractEnergyFlowInWatt(usage.getEnergyFlow(), true));
			row.add(DisplayHelper.getDisplayTextForEnergyAmount(usage.getEnergyAmountCumulated()));
			row.add(storageLoads==null ? null : DisplayHelper.getDisplayTextForEnergyAmount(storageLoads.getStorageLoad()));
			this.getTableModelUsageOfInterfaces().addRow(row);
		}
	}

	/**
	 * Sets the technical system state and fills the table from its interface usages and storage loads.
	 * @param tss the technical system state
	 */
	public void setTechnicalSystemState(TechnicalSystemState tss) {
		this.technicalSystemState = tss;
		// The state must not be null.
		this.setUsageOfInterfaces(tss.getUsageOfInterfaces());
	}

	/**
	 * Returns the current technical system state.
	 * @return the technical system state
	 */
	public TechnicalSystemState getTechnicalSystemState() {
		return this.technicalSystemState;
	}
}
