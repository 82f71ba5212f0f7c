/*
 * Builds the non-floating tool bar above the evaluation results, where the user sees the default
 * evaluation strategy, sets result reuse and the thread count, starts or interrupts the evaluation
 * and exports results. The constructor registers with the controller as an Observer, builds the
 * widgets, shows the current strategy and only then registers as a listener of the evaluation
 * process. Process callbacks switch the Evaluate button between its play and stop looks, pause
 * graph painting while a run is active and hand the finished graphs to the result panel. Result
 * additions, removals and resets are passed on to the schedule list table. Model notifications
 * stop any running evaluation and refresh the tool bar.
 */
package energy.evaluation.gui.results;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.evaluation.AbstractEvaluationStrategy;
import energy.evaluation.EvaluationProcess;
import energy.evaluation.EvaluationProcessListener;
import energy.evaluation.gui.strategies.EvaluationClassDialog;
import energy.optionModel.Schedule;
import energy.optionModel.gui.common.KeyAdapter4Numbers;
import energy.schedule.gui.ScheduleListTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This is the ToolBar for the {@link EvaluationResultPanel}.
 * 
 */
public class EvaluationResultToolBar extends JToolBar implements ActionListener, EvaluationProcessListener, Observer {

	private static final long serialVersionUID = 1423797756696966917L;

	private OptionModelController optionModelController;
	private EvaluationResultPanel evaluationResultPanel;
	private ScheduleListTable scheduleListTable;
	
	private JLabel jLabelEvaluationStrategy;
	private JTextField jTextFieldEvaluationStrategy;
	private JButton buttonClassSelection;
	private JCheckBox jCheckBoxReuseResults;
	private JLabel jLabelNoOfThreads;
	private JTextField jTextFieldNoOfThreads;
	private JButton jButtonEvaluate;
	/**
	 * Holds the vector last taken from the current strategy, so that applyEvaluationClass can
	 * compare it by reference and swap these components out when the strategy supplies a different
	 * vector.
	 */
	private Vector<JComponent> customToolBarElements;
	private JButton jButtonExport; 
	
	/**
	 * This is the default constructor
	 * 
	 * @param optionModelController The controlling {@link OptionModelController}
	 * @param evaluationResultPanel The corresponding {@link EvaluationResultPanel}
	 */
	public EvaluationResultToolBar(OptionModelController optionModelController, EvaluationResultPanel evaluationResultPanel) {
		super();
		this.optionModelController = optionModelController;
		this.optionModelController.addObserver(this);
		this.evaluationResultPanel = evaluationResultPanel;
		// The table must be known before the process listener is registered at the end, because
		// addEvaluationResult, removeEvaluationResult and resetEvaluationResults write into it.
		this.scheduleListTable = this.evaluationResultPanel.getEvaluationResultTable();
		this.initialize();
		// Runs after initialize, so any custom strategy components are appended behind the export
		// button.
		this.applyEvaluationClass();
		this.getEvaluationProcess().addEvaluationProcessListener(this);
	}
	
	/**
	 * Returns the evaluationProcess.
	 * @return the evaluationProcess
	 */
	private EvaluationProcess getEvaluationProcess() {
		return this.optionModelController.getEvaluationProcess();
	}

	/**
	 * This method initializes this processing JToolBar
	 */
	private void initialize() {
		this.setFloatable(false);
		this.add(getJLabelEvaluationStrategy());
		this.add(getJTextFieldEvaluationStrategy());
		this.add(getJButtonClassSelection());
		this.addSeparator();
		this.add(getJCheckBoxReuseResults());
		this.addSeparator();
		this.add(getJLabelNoOfThreads());
		this.add(getJTextFieldNoOfThreads());
		this.addSeparator();
		this.add(getJButtonEvaluate());
		this.addSeparator();
		this.add(getJButtonExport());
	}
	
	/**
	 * @return the label for the evaluation strategy
	 */
	private JLabel getJLabelEvaluationStrategy() {
		if (jLabelEvaluationStrategy == null) {
			jLabelEvaluationStrategy = new JLabel(" Strategy: ");
			jLabelEvaluationStrategy.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return jLabelEvaluationStrategy;
	}

	/**
	 * @return the TextField that keeps the name of the evaluation strategy
	 */
	private JTextField getJTextFieldEvaluationStrategy() {
		if (jTextFieldEvaluationStrategy == null) {
			jTextFieldEvaluationStrategy = new JTextField();
			jTextFieldEvaluationStrategy.setPreferredSize(new Dimension(240,26));
			jTextFieldEvaluationStrategy.setHorizontalAlignment(JTextField.LEFT);
			jTextFieldEvaluationStrategy.setEditable(false);
		}
		return jTextFieldEvaluationStrategy;
	}	
	
	/**
	 * @return the button to start class dialog selection
	 */
	private JButton getJButtonClassSelection() {
		if (buttonClassSelection == null) {
			buttonClassSelection = new JButton();
			buttonClassSelection.setToolTipText("Configure default and further evaluation Strategies ...");
			if (this.optionModelController!=null) buttonClassSelection.setIcon(GlobalInfo.getImageIcon("Edit.png"));
			buttonClassSelection.setPreferredSize(new Dimension(26, 26));
			buttonClassSelection.addActionListener(this);
		}
		return buttonClassSelection;
	}
	
	/**
	 * @return A check box to re-use already existing simulation results
	 */
	private JCheckBox getJCheckBoxReuseResults() {
		if (jCheckBoxReuseResults == null) {
			jCheckBoxReuseResults = new JCheckBox("Reuse results:");
			jCheckBoxReuseResults.setFont(new Font("Dialog", Font.BOLD, 12));
			jCheckBoxReuseResults.setHorizontalTextPosition(JCheckBox.LEADING);
			jCheckBoxReuseResults.addActionListener(this);
			// The initial state is read from the process; setSelected does not fire an
			// ActionEvent, so this does not write the value back.
			jCheckBoxReuseResults.setSelected(this.getEvaluationProcess().isReuseExistingResults());
		}
		return jCheckBoxReuseResults;
	}
	
	/**
	 * @return the Label for the number of threads
	 */
	private JLabel getJLabelNoOfThreads() {
		if (jLabelNoOfThreads == null) {
			jLabelNoOfThreads = new JLabel(" No. of Threads: ");
			jLabelNoOfThreads.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return jLabelNoOfThreads;
	}
	/**
	 * @return the TextField that displays the number of threads
	 */
	private JTextField getJTextFieldNoOfThreads() {
		if (jTextFieldNoOfThreads == null) {
			jTextFieldNoOfThreads = new JTextField();
			jTextFieldNoOfThreads.setHorizontalAlignment(JTextField.CENTER);
			jTextFieldNoOfThreads.setPreferredSize(new Dimension(40, 26));
			// The text is set before the DocumentListener below is attached, so filling in the
			// initial value does not call setNoOfThreads.
			jTextFieldNoOfThreads.setText(String.valueOf(this.getEvaluationProcess().getNumberOfThreads()));
			jTextFieldNoOfThreads.addKeyListener(new KeyAdapter4Numbers(false));
			jTextFieldNoOfThreads.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent fe) {
					// Passing true lets setNoOfThreads put the process's current count back into
					// the field when the typed text is unusable.
					setNoOfThreads(true);
				}
			});		
			// Every edit pushes a usable value at once with lostFocus false: typing "12" sets 1
			// thread and then 12. Clearing the field leaves the count unchanged until focus is
			// lost.
			jTextFieldNoOfThreads.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void removeUpdate(DocumentEvent e) {
					setNoOfThreads(false);
				}
				@Override
				public void insertUpdate(DocumentEvent e) {
					setNoOfThreads(false);
				}
				@Override
				public void changedUpdate(DocumentEvent e) {
					setNoOfThreads(false);
				}
			});
			
		}
		return jTextFieldNoOfThreads;
	}	
	/**
	 * @return A button that starts the evaluation process
	 */
	private JButton getJButtonEvaluate() {
		if (jButtonEvaluate == null) {
			jButtonEvaluate = new JButton("Evaluate");
			jButtonEvaluate.setToolTipText("Execute default strategy ... ");
			jButtonEvaluate.setPreferredSize(new Dimension(100, 26));
			jButtonEvaluate.setForeground(new Color(0, 153, 0));
			jButtonEvaluate.setFont(new Font("Dialog", Font.BOLD, 12));
			if (this.optionModelController!=null) jButtonEvaluate.setIcon(GlobalInfo.getImageIcon("MBplay.png"));
			jButtonEvaluate.addActionListener(this);
		}
		return jButtonEvaluate;
	}
	/**
	 * @return the Button for exporting the results
	 */
	private JButton getJButtonExport() {
		if (jButtonExport == null) {
			jButtonExport = new JButton("Export Results");
			jButtonExport.setPreferredSize(new Dimension(120, 26));
			jButtonExport.setForeground(new Color(0, 153, 0));
			jButtonExport.setFont(new Font("Dialog", Font.BOLD, 12));
			jButtonExport.addActionListener(this);
		}
		return jButtonExport;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// The lazy getters always return the same instance once created, so comparing the event
		// source by identity picks out the right component.
		if (ae.getSource() == this.getJButtonClassSelection()) {
			// --- Start class selection dialog -----------------
			Frame owner = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this.getJTextFieldEvaluationStrategy());
			new EvaluationClassDialog(owner, this.optionModelController);
			
		} else if (ae.getSource() == this.getJCheckBoxReuseResults()) {
			// --- Reuse settings -------------------------------
			this.getEvaluationProcess().setReuseExistingResults(this.getJCheckBoxReuseResults().isSelected());
			
		} else if (ae.getSource() == this.getJButtonEvaluate()) {
			// --- Define ownerFrame ----------------------------
			Frame ownerFrame = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this.evaluationResultPanel);
			// --- Get required elements ------------------------
			String title = null;
			String msg = null;
			// The check runs before the branches and is used only when a strategy is set; a
			// non-null result is both the sign of errors and the text shown to the user.
			String evalProcessErrors = this.optionModelController.getEvaluationProcess().hasConfigurationErrors();
			// The order of checks matters: a missing strategy comes first, then configuration
			// errors, then a running process. The same button therefore starts the evaluation and,
			// during a run, asks whether to interrupt it.
			if (this.optionModelController.getEvaluationSettings().getEvaluationClass() == null) {
				title = "Missing Evaluation Strategy!";
				msg = "Please, specify the default Evaluation Strategy that you want to apply!";
				JOptionPane.showMessageDialog(ownerFrame, msg , title, JOptionPane.ERROR_MESSAGE );
				// doClick fires actionPerformed again through the class selection branch, so the
				// strategy dialog opens right after the error message.
				this.getJButtonClassSelection().doClick();
				
			} else if (evalProcessErrors != null) {
				title = "Found configuration errors!";
				JOptionPane.showMessageDialog(ownerFrame, evalProcessErrors, title, JOptionPane.ERROR_MESSAGE);
				
			} else if (this.getEvaluationProcess().isRunning()) {
				// --- Interrupt execution? ---------------------
				title = "Interrupting Evaluation?";
				msg = "Are you sure that you want to interrupt the current execution of the Evaluation process?";
				int answer = JOptionPane.showConfirmDialog(ownerFrame, msg, title, JOptionPane.YES_NO_OPTION);
				if (answer==JOptionPane.YES_OPTION) {
					this.getEvaluationProcess().stopEvaluation();	
				}
				
			} else {
				// --- (Re) Start the Evaluation --------------------
				this.evaluationResultPanel.setEvaluationGraphStateVariability(null);
				this.evaluationResultPanel.setEvaluationGraphDeltaCosts(null);
				this.getEvaluationProcess().startEvaluation();				
			}
		} else if (ae.getSource() == this.getJButtonExport()) {
			this.scheduleListTable.exportScheduleList();
		}
	}

	/**
	 * Applies the current evaluation class.
	 */
	private void applyEvaluationClass() {
		
		// --- Apply Evaluation strategy -------------------------------
		String toolTip = new StringBuilder("<html><font size='4'>")
				.append("&nbsp;<b>Default Strategy: </b>")
				.append(" <i>").append(this.optionModelController.getEvaluationSettings().getEvaluationClass()).append("</i>&nbsp;")
				.append("</font></html>").toString();
		// StringBuilder.append writes the text "null" when no evaluation class is set, so the
		// tooltip still builds without a strategy.
		this.getJTextFieldEvaluationStrategy().setToolTipText(toolTip);
		this.getJTextFieldEvaluationStrategy().setText(this.optionModelController.getEvaluationSettings().getEvaluationClass());
		
		// --- Get class for main evaluation strategy ------------------ 
		AbstractEvaluationStrategy evaluation = this.optionModelController.getEvaluationStrategy();
		// --- Add custom tool bar elements ---------------------------
		if (evaluation!=null && evaluation.getCustomToolBarElements()!=this.customToolBarElements) {
			if (this.customToolBarElements!=null) {
				for (JComponent comp : this.customToolBarElements) {
					// The old strategy's components are removed before the new vector is stored,
					// because after that line their reference is lost.
					this.remove(comp);
				}
			}
			this.customToolBarElements = evaluation.getCustomToolBarElements();
			if (this.customToolBarElements!=null) {
				for (JComponent comp : this.customToolBarElements) {
					this.add(comp);
				}
			}
		}
		// --- Number of threads and existing results ? -----------------  
		this.getJTextFieldNoOfThreads().setText(((Integer) this.getEvaluationProcess().getNumberOfThreads()).toString());
		// Refreshes the check box from the process, which matters after a model change; as with
		// setSelected above, no ActionEvent results.
		this.getJCheckBoxReuseResults().setSelected(this.getEvaluationProcess().isReuseExistingResults());
	}
	
	/**
	 * Interprets the current value in the text field for the number of threads.
	 * @param lostFocus indicates if the method was called by the lost focus event
	 */
	private void setNoOfThreads(boolean lostFocus) {
		// An empty field, or text that is no int, counts as 0. A value of 0 is never sent to the
		// process: example, "", "x" or "0" keeps the current count, and "4" sets 4 threads.
		String noString = this.getJTextFieldNoOfThreads().getText().trim();
		int noInteger = 0;
		if (noString!=null && noString.equals("")==false) {
			try {
				noInteger = Integer.parseInt(noString);
			} catch (NumberFormatException nfe) {
				noInteger = 0;
			}
		}
		if (noInteger==0) {
			// The field is reset only when focus is lost. While typing, an empty or partial field
			// is left alone, so the user is not interrupted.
			if (lostFocus==true) {
				this.getJTextFieldNoOfThreads().setText(String.valueOf(this.getEvaluationProcess().getNumberOfThreads()));
			}
		} else {
			// Any non-zero parsed value is handed to the process as it stands; this method makes
			// no further range check.
			this.getEvaluationProcess().setNumberOfThreads(noInteger);
		}		
	}
	
	// ------------------------------------------------------------------------
	// --- From here, methods for creating and observing the evaluation -------
	// ------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see energy.evaluation.EvaluationProcessListener#setEvaluationExecuted(boolean)
	 */
	@Override
	public void setEvaluationExecuted(boolean isExecuted) {
		// true means a run has begun: the button changes to a red Stop button, matching the
		// interrupt branch in actionPerformed.
		if (isExecuted == true) {
			// --------------------------------------------------------
			if (this.optionModelController!=null) {
				this.getJButtonEvaluate().setIcon(GlobalInfo.getImageIcon("MBstop.png"));
			}
			this.getJButtonEvaluate().setText("Stop");
			this.getJButtonEvaluate().setForeground(new Color(153, 0, 0));
			
			// Painting of both graph views is suppressed while the process runs. The false branch
			// below turns it back on.
			this.evaluationResultPanel.getJPanelEvaluationGraphStateVariability().getVisView().setActionToPreventPaintComponent(true);
			this.evaluationResultPanel.getJPanelEvaluationGraphDeltaCosts().getVisView().setActionToPreventPaintComponent(true);
			
		} else {
			// --------------------------------------------------------
			if (this.optionModelController!=null) {
				this.getJButtonEvaluate().setIcon(GlobalInfo.getImageIcon("MBplay.png"));
			}
			this.getJButtonEvaluate().setText("Evaluate");
			this.getJButtonEvaluate().setForeground(new Color(0, 153, 0));
			
			this.evaluationResultPanel.getJPanelEvaluationGraphStateVariability().getVisView().setActionToPreventPaintComponent(false);
			this.evaluationResultPanel.getJPanelEvaluationGraphDeltaCosts().getVisView().setActionToPreventPaintComponent(false);
			
			// --- Set the graph to the GraphEditor -----------------------------
			this.evaluationResultPanel.setEvaluationGraphStateVariability(this.getEvaluationProcess().getGraphForStateVariability());
			this.evaluationResultPanel.setEvaluationGraphDeltaCosts(this.getEvaluationProcess().getGraphForDeltaCosts());
		}		
		// Text, icon and colour changed, so the button is validated and repainted to show its new
		// size and look.
		this.getJButtonEvaluate().validate();
		this.getJButtonEvaluate().repaint();
	}
	
	/* (non-Javadoc)
	 * @see energy.evaluation.EvaluationProcessListener#addEvaluationResult(energy.optionModel.Schedule)
	 */
	@Override
	public void addEvaluationResult(Schedule schedule) {
		// Each result the process reports is shown at once in the results table.
		this.scheduleListTable.addResult(schedule);
	}
	/* (non-Javadoc)
	 * @see energy.evaluation.EvaluationProcessListener#removeEvaluationResult(energy.optionModel.Schedule)
	 */
	@Override
	public void removeEvaluationResult(Schedule schedule) {
		this.scheduleListTable.removeResult(schedule);
	}
	/* (non-Javadoc)
	 * @see energy.evaluation.EvaluationProcessListener#resetEvaluationResults()
	 */
	@Override
	public void resetEvaluationResults() {
		// The process's reset clears the table as well. update uses this path after a model is
		// loaded.
		this.scheduleListTable.clearResults();
	}	
	
	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object updateObject) {
		
		// Any other update objects from the controller are ignored.
		if (updateObject instanceof OptionModelNotification) {
			OptionModelNotification notification = (OptionModelNotification) updateObject;
			switch (notification.getReason()) {
			case ModelNew:
			case ModelLoaded:
				// --- Stop old process and reset the evaluation results ---------- 
				this.getEvaluationProcess().stopEvaluation();
				this.applyEvaluationClass();
				this.getEvaluationProcess().resetEvaluationResults();
				break;
			// When the default strategy changes, the process, calculations and strategy are reset
			// first. applyEvaluationClass then picks up the new strategy and its custom tool bar
			// components.
			case EvaluationDefaultEvaluationClassChanged:
				// --- Stop old process and reset the evaluation process ---------- 
				this.getEvaluationProcess().stopEvaluation();
				this.optionModelController.resetEvaluationProcess();
				this.optionModelController.resetEvaluationCalculations();
				this.optionModelController.resetEvaluationStrategy();
				this.applyEvaluationClass();
				break;
			// Other notification reasons leave the tool bar unchanged.
			default:
				break;
			}
		}	
	}
	
}
