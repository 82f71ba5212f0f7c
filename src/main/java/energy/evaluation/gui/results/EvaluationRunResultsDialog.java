/*
 * Shows a fixed-size dialog reporting one evaluation run: start and end time, elapsed evaluation
 * time and result state count, plus captions for load start statistics. The constructor stores the
 * five numbers, then calls initialize, which builds the panel and writes formatted text into the
 * value labels. Every label is created lazily by its getter and cached in its field, so getPanel
 * and initialize reach the same instances whichever runs first. Captions sit in grid column 0 and
 * values in column 2.
 */
package energy.evaluation.gui.results;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EvaluationRunResultsDialog extends JDialog 
{

	private static final long serialVersionUID = 2851483964958912466L;
	
	// Application Variables
	private long startTime;
	/**
	 * Like startTime, endTime is a millisecond count since the epoch and is shown as a local date
	 * and time.
	 */
	private long endTime;
	/**
	 * evaluationStart and evaluationEnd are used only through their difference, which becomes the
	 * elapsed time; neither value is displayed alone.
	 */
	private long evaluationStart;
	private long evaluationEnd;
	/**
	 * Shown as a plain decimal integer, so 42 becomes the text 42.
	 */
	private int resultStateCount;

	
	private JPanel panel;
	private JLabel lblStarttimeVariable;
	private JLabel lblEndtimeVariable;
	private JLabel lblEvaluationVariables;
	private JLabel lblEvaluationRunResults;
	private JLabel lblElapsedTimeEvaluation;
	private JLabel lblResultStateCount;
	/**
	 * Value labels start with placeholder text. initialize replaces it for the start, end, elapsed
	 * and count labels, while the three load start value labels keep 0:00.
	 */
	private JLabel lblStartTimeValue;
	private JLabel lblEndTimeValue;
	private JLabel lblElapsedTimeEvaluationValue;
	private JLabel lblResultStateCountValue;
	private JLabel lblLoadStartTimes;
	private JLabel lblAvgLoadStart;
	private JLabel lblAvgLoadStartValue;
	private JLabel lblMaxLoadStart;
	private JLabel lblMinLoadStart;
	private JLabel lblMaxLoadStartValue;
	private JLabel lblMinLoadStartValue;

	/**
	 * The arguments are stored in fields before initialize runs, so the formatting there reads the
	 * given values rather than the zero defaults.
	 */
	public EvaluationRunResultsDialog(Dialog owner, long startTime, long endTime, 
										long EvaluationStart, long EvaluationEnd, 
										int ResultStateCount) 
	{
		// The owner goes to JDialog; nothing here makes the dialog visible, so the caller has to
		// show it.
		super(owner);
		
		this.startTime = startTime;
		this.endTime = endTime;
		this.evaluationStart = EvaluationStart;
		this.evaluationEnd = EvaluationEnd;
		this.resultStateCount = ResultStateCount;
		
		// initialize the frame
		initialize();
		
	}
	
	/**
	 * Sets up the window and then fills the value labels from the stored fields, so it must run
	 * after those fields are assigned.
	 */
	private void initialize() 
	{
		// Frame
		setTitle("Evaluation Run Details");
		setResizable(false);
		// With resizing switched off above, the user cannot change this 314 by 310 pixel size.
		setSize(314, 310);
		// Called after setSize so centering uses the final size; a null reference centers the
		// dialog on the screen.
		setLocationRelativeTo(null);
		getContentPane().add(getPanel(), BorderLayout.CENTER);
		// Load the data into the Application
		DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss,SSS");
		// The formatter has no time zone set, so start and end appear in the JVM default zone; 0
		// ms shows as 01.01.1970 00:00:00,000 when that zone is UTC.
		Date StartTimeDate = new Date(startTime);
		getLblStartTimeValue().setText(formatter.format(StartTimeDate));
		Date EndTimeDate = new Date(endTime);
		getLblEndTimeValue().setText(formatter.format(EndTimeDate));
		// elapsed time of the evaluation, formatted as a duration
		DateFormat formatterUTC = new SimpleDateFormat("HH:mm:ss SSS");
		// The difference becomes a Date counted from the epoch and is printed in UTC so no zone
		// offset is added to the duration; 3723456 ms gives 01:02:03 456.
		formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
		// HH runs only from 0 to 23, so a duration of a day or more wraps and loses the day count:
		// 90000000 ms, which is 25 hours, prints as 01:00:00 000.
		Date elapsedDate = new Date(evaluationEnd - evaluationStart);
		getLblElapsedTimeEvaluationValue().setText(formatterUTC.format(elapsedDate));
		getLblResultStateCountValue().setText(Integer.toString(resultStateCount));
		
	}

	// Panel
	private JPanel getPanel() 
	{
		// The panel is built only on the first call; later calls return the cached panel.
		if(panel == null)
		{
			panel = new JPanel();
			GridBagLayout gbl_panel = new GridBagLayout();
			// Four columns and twelve rows with minimum sizes, with column 2 at least 22 pixels
			// wide; column 1 and rows 3 and 7 receive no component.
			gbl_panel.columnWidths = new int[] {0, 0, 22, 0};
			gbl_panel.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			// All weights are zero except the trailing column and row, whose Double.MIN_VALUE
			// weight takes any spare space so the grid stays packed toward the top left.
			gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
			panel.setLayout(gbl_panel);
			GridBagConstraints gbc_lblEvaluationVariables = new GridBagConstraints();
			// Captions get a 5 pixel gap below and to the right; value labels in column 2 get one
			// only below.
			gbc_lblEvaluationVariables.insets = new Insets(0, 0, 5, 5);
			gbc_lblEvaluationVariables.gridx = 0;
			gbc_lblEvaluationVariables.gridy = 0;
			panel.add(getLblEvaluationVariables(), gbc_lblEvaluationVariables);
			GridBagConstraints gbc_lblStarttimeVariable = new GridBagConstraints();
			gbc_lblStarttimeVariable.insets = new Insets(0, 0, 5, 5);
			gbc_lblStarttimeVariable.gridx = 0;
			gbc_lblStarttimeVariable.gridy = 1;
			panel.add(getLblStarttimeVariable(), gbc_lblStarttimeVariable);
			GridBagConstraints gbc_lblStartTimeValue = new GridBagConstraints();
			gbc_lblStartTimeValue.insets = new Insets(0, 0, 5, 0);
			gbc_lblStartTimeValue.gridx = 2;
			gbc_lblStartTimeValue.gridy = 1;
			panel.add(getLblStartTimeValue(), gbc_lblStartTimeValue);
			GridBagConstraints gbc_lblEndtimeVariable = new GridBagConstraints();
			gbc_lblEndtimeVariable.insets = new Insets(0, 0, 5, 5);
			gbc_lblEndtimeVariable.gridx = 0;
			gbc_lblEndtimeVariable.gridy = 2;
			panel.add(getLblEndtimeVariable(), gbc_lblEndtimeVariable);
			GridBagConstraints gbc_lblEndTimeValue = new GridBagConstraints();
			gbc_lblEndTimeValue.insets = new Insets(0, 0, 5, 0);
			gbc_lblEndTimeValue.gridx = 2;
			gbc_lblEndTimeValue.gridy = 2;
			panel.add(getLblEndTimeValue(), gbc_lblEndTimeValue);
			GridBagConstraints gbc_lblEvaluationRunResults = new GridBagConstraints();
			gbc_lblEvaluationRunResults.insets = new Insets(0, 0, 5, 5);
			gbc_lblEvaluationRunResults.gridx = 0;
			gbc_lblEvaluationRunResults.gridy = 4;
			// The results group starts at row 4, with row 3 left without a component.
			panel.add(getLblEvaluationRunResults(), gbc_lblEvaluationRunResults);
			GridBagConstraints gbc_lblElapsedtimeEvaluation = new GridBagConstraints();
			gbc_lblElapsedtimeEvaluation.insets = new Insets(0, 0, 5, 5);
			gbc_lblElapsedtimeEvaluation.gridx = 0;
			gbc_lblElapsedtimeEvaluation.gridy = 5;
			panel.add(getLblElapsedTimeEvaluation(), gbc_lblElapsedtimeEvaluation);
			GridBagConstraints gbc_lblElapsedTimeEvaluation = new GridBagConstraints();
			gbc_lblElapsedTimeEvaluation.insets = new Insets(0, 0, 5, 0);
			gbc_lblElapsedTimeEvaluation.gridx = 2;
			gbc_lblElapsedTimeEvaluation.gridy = 5;
			panel.add(getLblElapsedTimeEvaluationValue(), gbc_lblElapsedTimeEvaluation);
			GridBagConstraints gbc_lblResultStateCount = new GridBagConstraints();
			gbc_lblResultStateCount.insets = new Insets(0, 0, 5, 5);
			gbc_lblResultStateCount.gridx = 0;
			gbc_lblResultStateCount.gridy = 6;
			panel.add(getLblResultStateCount(), gbc_lblResultStateCount);
			GridBagConstraints gbc_lblResultStateCountValue = new GridBagConstraints();
			gbc_lblResultStateCountValue.insets = new Insets(0, 0, 5, 0);
			gbc_lblResultStateCountValue.gridx = 2;
			gbc_lblResultStateCountValue.gridy = 6;
			panel.add(getLblResultStateCountValue(), gbc_lblResultStateCountValue);
			GridBagConstraints gbc_lblLoadStartTimes = new GridBagConstraints();
			gbc_lblLoadStartTimes.insets = new Insets(0, 0, 5, 5);
			gbc_lblLoadStartTimes.gridx = 0;
			gbc_lblLoadStartTimes.gridy = 8;
			// The load start group starts at row 8, after row 7 which holds nothing.
			panel.add(getLblLoadStartTimes(), gbc_lblLoadStartTimes);
			GridBagConstraints gbc_lblAvgLoadStart = new GridBagConstraints();
			gbc_lblAvgLoadStart.insets = new Insets(0, 0, 5, 5);
			gbc_lblAvgLoadStart.gridx = 0;
			gbc_lblAvgLoadStart.gridy = 9;
			panel.add(getLblAvgLoadStart(), gbc_lblAvgLoadStart);
			GridBagConstraints gbc_lblAvgLoadStartValue = new GridBagConstraints();
			gbc_lblAvgLoadStartValue.insets = new Insets(0, 0, 5, 0);
			gbc_lblAvgLoadStartValue.gridx = 2;
			gbc_lblAvgLoadStartValue.gridy = 9;
			panel.add(getLblAvgLoadStartValue(), gbc_lblAvgLoadStartValue);
			GridBagConstraints gbc_lblMaxLoadStart = new GridBagConstraints();
			gbc_lblMaxLoadStart.insets = new Insets(0, 0, 5, 5);
			gbc_lblMaxLoadStart.gridx = 0;
			gbc_lblMaxLoadStart.gridy = 10;
			panel.add(getLblMaxLoadStart(), gbc_lblMaxLoadStart);
			GridBagConstraints gbc_lblMaxLoadStartValue = new GridBagConstraints();
			gbc_lblMaxLoadStartValue.insets = new Insets(0, 0, 5, 0);
			gbc_lblMaxLoadStartValue.gridx = 2;
			gbc_lblMaxLoadStartValue.gridy = 10;
			panel.add(getLblMaxLoadStartValue(), gbc_lblMaxLoadStartValue);
			GridBagConstraints gbc_lblMinLoadStart = new GridBagConstraints();
			// Bottom row: no lower inset, since nothing follows it.
			gbc_lblMinLoadStart.insets = new Insets(0, 0, 0, 5);
			gbc_lblMinLoadStart.gridx = 0;
			gbc_lblMinLoadStart.gridy = 11;
			panel.add(getLblMinLoadStart(), gbc_lblMinLoadStart);
			GridBagConstraints gbc_lblMinLoadStartValue = new GridBagConstraints();
			// Default insets, all zero, for the last cell of the grid.
			gbc_lblMinLoadStartValue.gridx = 2;
			gbc_lblMinLoadStartValue.gridy = 11;
			panel.add(getLblMinLoadStartValue(), gbc_lblMinLoadStartValue);
		}
		return panel;
	}

	// Labels
	private JLabel getLblStarttimeVariable() {
		if(lblStarttimeVariable == null){
			lblStarttimeVariable = new JLabel("StartTime:");
		}
		return lblStarttimeVariable;
	}
	private JLabel getLblEndtimeVariable() {
		if(lblEndtimeVariable == null){
			lblEndtimeVariable = new JLabel("EndTime:");
		}
		return lblEndtimeVariable;
	}
	private JLabel getLblEvaluationVariables() {
		if(lblEvaluationVariables == null){
			lblEvaluationVariables = new JLabel("Evaluation Variables:");
			// Section headings are bold, this one at 13 points and the two others at 12.
			lblEvaluationVariables.setFont(new Font("Tahoma", Font.BOLD, 13));
		}
		return lblEvaluationVariables;
	}

	private JLabel getLblEvaluationRunResults() {
		if(lblEvaluationRunResults == null){
			lblEvaluationRunResults = new JLabel("Evaluation Run Results:");
			lblEvaluationRunResults.setFont(new Font("Tahoma", Font.BOLD, 12));
		}
		return lblEvaluationRunResults;
	}

	private JLabel getLblElapsedTimeEvaluation() {
		if(lblElapsedTimeEvaluation == null){
			lblElapsedTimeEvaluation = new JLabel("ElapsedTime Evaluation:");
		}
		return lblElapsedTimeEvaluation;
	}

	private JLabel getLblElapsedTimeEvaluationValue() {
		if(lblElapsedTimeEvaluationValue == null){
			// Placeholder until initialize writes the formatted duration.
			lblElapsedTimeEvaluationValue = new JLabel("0");
		}
		return lblElapsedTimeEvaluationValue;
	}

	private JLabel getLblResultStateCount() {
		if(lblResultStateCount == null){
			lblResultStateCount = new JLabel("Result State Count:");
		}
		return lblResultStateCount;
	}

	private JLabel getLblStartTimeValue() {
		if(lblStartTimeValue == null){
			lblStartTimeValue= new JLabel("0");
		}
		return lblStartTimeValue;
	}

	private JLabel getLblEndTimeValue() {
		if(lblEndTimeValue == null){
			lblEndTimeValue= new JLabel("0");
		}
		return lblEndTimeValue;
	}

	private JLabel getLblResultStateCountValue() {
		if(lblResultStateCountValue == null){
			lblResultStateCountValue= new JLabel("0");
		}
		return lblResultStateCountValue;
	}
	private JLabel getLblLoadStartTimes() {
		if(lblLoadStartTimes == null){
			lblLoadStartTimes = new JLabel("Load Start Times:");
			lblLoadStartTimes.setFont(new Font("Tahoma", Font.BOLD, 12));
		}
		return lblLoadStartTimes;
	}
	private JLabel getLblAvgLoadStart() {
		if(lblAvgLoadStart == null){
			lblAvgLoadStart = new JLabel("Avg. Load Start Time:");
		}
		return lblAvgLoadStart;
	}
	private JLabel getLblAvgLoadStartValue() {
		if(lblAvgLoadStartValue== null){
			// Nothing in this class changes 0:00 here or in the max and min value labels, so the
			// dialog shows it as given.
			lblAvgLoadStartValue= new JLabel("0:00");
		}
		return lblAvgLoadStartValue;
	}
	private JLabel getLblMaxLoadStart() {
		if(lblMaxLoadStart == null){
			lblMaxLoadStart = new JLabel("Max Load Start Time:");
		}
		return lblMaxLoadStart;
	}
	private JLabel getLblMinLoadStart() {
		if(lblMinLoadStart == null){
			lblMinLoadStart = new JLabel("Min Load Start Time:");
		}
		return lblMinLoadStart;
	}
	private JLabel getLblMaxLoadStartValue() {
		if(lblMaxLoadStartValue == null){
			lblMaxLoadStartValue= new JLabel("0:00");
		}
		return lblMaxLoadStartValue;
	}
	private JLabel getLblMinLoadStartValue() {
		if(lblMinLoadStartValue == null){
			lblMinLoadStartValue= new JLabel("0:00");
		}
		return lblMinLoadStartValue;
	}
}
