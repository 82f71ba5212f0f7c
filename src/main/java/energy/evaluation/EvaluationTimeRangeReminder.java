package energy.evaluation;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.calculations.AbstractEvaluationCalculation;
import energy.optionModel.AbstractInputMeasurement;
import energy.optionModel.Connectivity;
import energy.optionModel.CostFunction;
import energy.optionModel.DataRepetition;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;
import energy.optionModel.InputMeasurement;
import energy.optionModel.InputMeasurementByTime;
import energy.optionModel.InputMeasurementCalculatedByState;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionOntology;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TechnicalSystemState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Caches input measurements, cost functions and search positions for one fixed evaluation time
 * range. The caches are never cleared, so a different time range needs a new instance.
 */
public class EvaluationTimeRangeReminder {
	
	private OptionModelController optionModelController;
	private List<SystemVariableDefinition> sysVarDefMeasurements = null; 
	private HashMap<String, AbstractInputMeasurement> inputMeasurementHash = null;
	private HashMap<String, CostFunction> costFunctionHash = null;
	private HashMap<String, Integer> lastIndexUsedForInputMeasurementHash = null;
	
	private long evalStartTime = 0;
	private long evalEndTime = 0;
	
	public EvaluationTimeRangeReminder(OptionModelController optionModelController, long evalStartTime, long evalEndTime) {
		super();
		this.optionModelController = optionModelController;
		this.evalStartTime = evalStartTime;
		this.evalEndTime = evalEndTime;
	}

	public long getEvalStartTime() {
		return evalStartTime;
	}

	public long getEvalEndTime() {
		return evalEndTime;
	}

	private HashMap<String, AbstractInputMeasurement> getInputMeasurementHash() {
		if (this.inputMeasurementHash==null) {
			this.inputMeasurementHash = new HashMap<String, AbstractInputMeasurement>();
		}
		return inputMeasurementHash;
	}
	/** Optimized lookup of InputMeasurement */
	public AbstractInputMeasurement getInputMeasurement(SystemVariableDefinition sysVarDef) {
		
		// Results are cached per variable ID only when not null, so a variable with no usable
		// measurement is looked up again on every call.
		AbstractInputMeasurement aim = getInputMeasurementHash().get(sysVarDef.getVariableID());
		if (aim==null) {
			// lookup in this time range
			aim = this.optionModelController.getInputMeasurement(sysVarDef);
			
			if (aim!=null && aim instanceof InputMeasurement) {

				InputMeasurement im = (InputMeasurement)aim;
				DataRepetition dataRepetition = this.optionModelController.getEvaluationSettings().getDataRepetition();
				
				// check if dates lie outside of  InputMeasurement
				long imStartTime = im.getInputMeasurementByTimeSeries().get(0).getPointInTime();
				// The series must not be empty and must be in ascending time order; get(0) throws
				// on an empty list.
				long imEndTime = im.getInputMeasurementByTimeSeries().get(im.getInputMeasurementByTimeSeries().size()-1).getPointInTime();
				// The measurement is kept as is only if both evaluation start and end lie within
				// its first and last sample times. Otherwise it is expanded by daily repetition or
				// dropped.
				if (this.evalStartTime<imStartTime || this.evalStartTime>imEndTime || this.evalEndTime<imStartTime || this.evalEndTime>imEndTime) {
					
					// case is not relevant - so remove or repeat
					if (dataRepetition==DataRepetition.DAILY) {
						// repeat measurements before or after calculation takes place
						aim = this.optionModelController.applyDataRepetitionToInputMeasurement(im, dataRepetition, this.evalStartTime, this.evalEndTime);
						
					} else {
						// remove measurement
						aim = null;
					}
				}
			}			
			// put into hash
			if (aim!=null) {
				getInputMeasurementHash().put(sysVarDef.getVariableID(), aim);
			}
			
		}
		return aim;
	}

	private HashMap<String, CostFunction> getCostFunctionHash() {
		if (this.costFunctionHash==null) {
			this.costFunctionHash = new HashMap<String, CostFunction>();
		}
		return costFunctionHash;
	}
	/** Optimized lookup of CostFunction */
	public CostFunction getCostFunction(EnergyCarrier energyCarrier, Connectivity connectivity) {
		
		// The key joins the two toString values with "-", so each carrier and connectivity pair is
		// cached once for this time range.
		String hashKey = new StringBuilder(energyCarrier.toString()).append("-").append(connectivity.toString()).toString();
		CostFunction cf = getCostFunctionHash().get(hashKey);
		if (cf==null) {
			cf = this.optionModelController.getCostFunction(this.optionModelController.getCostModel(), energyCarrier, connectivity);
			if (cf!=null) {

				DataRepetition dataRepetition = this.optionModelController.getEvaluationSettings().getDataRepetition();
				// check if dates lie outside of  these scheduled list
				long cfStartTime = cf.getCostsByTimeSeries().get(0).getPointInTime();
				long cfEndTime = cf.getCostsByTimeSeries().get(cf.getCostsByTimeSeries().size()-1).getPointInTime();
				// This is the same rule as for input measurements: a cost series not covering both
				// evaluation start and end is repeated daily or dropped. A dropped result is not
				// cached.
				if (this.evalStartTime<cfStartTime || this.evalStartTime>cfEndTime || this.evalEndTime<cfStartTime || this.evalEndTime>cfEndTime) {
					
					// case is not relevant - so remove or repeat
					if (dataRepetition==DataRepetition.DAILY) {
						// repeat measurements before or after calculation takes place
						cf = this.optionModelController.applyDataRepetitionToCostFunction(cf, dataRepetition, this.evalStartTime, this.evalEndTime);
						
					} else {
						// remove measurement
						cf = null;
					}
				}
			}			
			if (cf!=null) {
				getCostFunctionHash().put(hashKey, cf);
			}
		}
		return cf;
	}
	
	public void updateInputMeasurementsInIOList(TechnicalSystemState technicalSystemState) {
		List<FixedVariable> ioListToCheck = technicalSystemState.getIOlist();
		
		// The first pass fills gaps with minimum or false defaults, so every added entry has a
		// value. The second pass returns predictions only, so existing entries without a
		// prediction keep their current value. For calculated variables the calculation runs once
		// per pass.
		List<FixedVariable> imNew = this.getInputMeasurements(technicalSystemState, true);
		List<FixedVariable> imUpdatedPredictions = this.getInputMeasurements(technicalSystemState, false);
		for (FixedVariable fvNew : imNew) {
			FixedVariable fvToCheck = this.optionModelController.getVariableState(ioListToCheck, fvNew.getVariableID());
			if (fvToCheck==null) {
				// A calculated variable whose stored type did not match its definition was taken
				// out of the IO list inside getInputMeasurement4PointInTime. Its replacement is
				// appended here because no entry with that ID remains.
				ioListToCheck.add(fvNew);
			}
		}
		
		List<SystemVariableDefinition> sysVariables = this.optionModelController.getTechnicalSystem().getSystemVariables();
		// A copy is walked, because entries without definition are removed from the list itself.
		for (FixedVariable fv : new ArrayList<FixedVariable>(ioListToCheck)) {
			SystemVariableDefinition sysVarDef = this.optionModelController.getSystemVariableDefinition(sysVariables, fv.getVariableID());

			// Set-point variables shown to the user are added when missing but never overwritten
			// below.
			if (sysVarDef==null) {
				// remove this FixedVariable from IO-List
				this.optionModelController.removeVariableState(ioListToCheck, fv.getVariableID());
			
			} else if (sysVarDef!=null && sysVarDef.isSetPoint()==false) {
				// update measurement values
				FixedVariable fvPredicted = this.optionModelController.getVariableState(imUpdatedPredictions, fv.getVariableID());
				FixedVariable fvToCheck = this.optionModelController.getVariableState(ioListToCheck, fv.getVariableID());
				if (fvPredicted!=null && fvToCheck!=null) {
					if (fvToCheck instanceof FixedBoolean) {
						((FixedBoolean)fvToCheck).setValue(((FixedBoolean)fvPredicted).isValue());
						
					} else if (fvToCheck instanceof FixedInteger) {
						((FixedInteger)fvToCheck).setValue(((FixedInteger)fvPredicted).getValue());

					} else if (fvToCheck instanceof FixedDouble) {
						((FixedDouble)fvToCheck).setValue(((FixedDouble)fvPredicted).getValue());
						
					}
				}
			}
		}
		
		// Entries were appended at the end above, so the list is re-sorted to restore the
		// comparator's order.
		Collections.sort(ioListToCheck, TechnicalSystemStateHelper.getComparatorFixedVariable());
	}
	
	/**
	 * Returns for all not internal FixedVariables of a given point in time predicted values.<br>
	 * If a SystemVariableDefinition is an instance of SystemVariableDefinitionStaticModel or SystemVariableDefinitionOntology a entry 
	 * will NOT be in the returned List of FixedVariables.<br> 
	 */
	public List<FixedVariable> getInputMeasurements(TechnicalSystemState technicalSystemState, boolean addDefaultMeasurementValueIfPredictionIsNotAvailable) {
		List<FixedVariable> fixedVariables = new ArrayList<FixedVariable>();

		List<SystemVariableDefinition> sysVarDefinitions = this.getSystemVariableDefinition4InputMeasurements();
		for (int i=0; i<sysVarDefinitions.size(); i++) {
			SystemVariableDefinition sysVarDef = sysVarDefinitions.get(i); 
			FixedVariable predictedFixedValue = this.getInputMeasurement4PointInTime(technicalSystemState, sysVarDef.getVariableID());
			// A prediction equal to one already collected is skipped.
			if (predictedFixedValue!=null) {
				// predicted value was available
				if (fixedVariables.contains(predictedFixedValue)==false) {
					// add predicted value
					fixedVariables.add(predictedFixedValue);
				}
			} else if (addDefaultMeasurementValueIfPredictionIsNotAvailable==true) {
				// predicted value was not available -> minimum value will be added
				if (sysVarDef instanceof SystemVariableDefinitionDouble) {
					// Fallback values are the minimum for double and integer and false for
					// boolean. Other definition types add nothing.
					FixedDouble fixedDouble = new FixedDouble();
					fixedDouble.setVariableID(sysVarDef.getVariableID());
					fixedDouble.setValue(((SystemVariableDefinitionDouble)sysVarDef).getValueMin());
					
					fixedVariables.add(fixedDouble);
					
				} else if (sysVarDef instanceof SystemVariableDefinitionInteger) {
					FixedInteger fixedInteger = new FixedInteger();
					fixedInteger.setVariableID(sysVarDef.getVariableID());
					fixedInteger.setValue(((SystemVariableDefinitionInteger)sysVarDef).getValueMin());
					
					fixedVariables.add(fixedInteger);
					
				} else if (sysVarDef instanceof SystemVariableDefinitionBoolean) {
					FixedBoolean fixedBoolean = new FixedBoolean();
					fixedBoolean.setVariableID(sysVarDef.getVariableID());
					fixedBoolean.setValue(false);
					
					fixedVariables.add(fixedBoolean);
				}
			}
		}
		return fixedVariables;
	}
	/**
	 * Built once and cached, so later changes to the technical system's variables are not picked
	 * up. Ontology and static-model definitions are left out, and set points are kept only when
	 * shown to the user.
	 */
	private List<SystemVariableDefinition> getSystemVariableDefinition4InputMeasurements() {
		if (this.sysVarDefMeasurements==null) {
			this.sysVarDefMeasurements = new ArrayList<>();
			List<SystemVariableDefinition> sysVarDefinitions = this.optionModelController.getTechnicalSystem().getSystemVariables();
			for (int i=0; i<sysVarDefinitions.size(); i++) {
				SystemVariableDefinition sysVarDef = sysVarDefinitions.get(i);
				if ( (sysVarDef instanceof SystemVariableDefinitionOntology) ==false &        
					 (sysVarDef instanceof SystemVariableDefinitionStaticModel) ==false ) {
					
					// maintain also setPointVariables whose values should be shown to the users (default and fixed values)
					if (sysVarDef.isSetPoint()==false || ((sysVarDef.isSetPoint()==true) && (sysVarDef.isSetPointForUser()==true))) {
						this.sysVarDefMeasurements.add(sysVarDef);
					}
				}
			}	
		}
		return sysVarDefMeasurements;
	}
	/**
	 * Returns the measured or predicted value for a given variable ID and points in time. <br>
	 * Hint: If the prediction value is not available, the method returns null <br>.
	 * 
	 * Returned values depend on the following options (depending on the returned FixedVariable type):<br>
	 * 1.) step or linear series <br>
	 * 2.) rounding after linear interpolation<br>
	 *  
	 * @param tss
	 * @param variableID
	 * @return FixedVariable for point in time or null, if prediction was not available
	 */
	public FixedVariable getInputMeasurement4PointInTime(TechnicalSystemState tss, String variableID) {
		
		FixedVariable fixedVariable = null;
		// The state's global time is the point in time looked up.
		long pointInTime = tss.getGlobalTime();
		
		SystemVariableDefinition sysVarDef = this.optionModelController.getSystemVariableDefinition(this.optionModelController.getTechnicalSystem().getSystemVariables(), variableID);
		if (sysVarDef!=null) {
	
			if (sysVarDef.isSetPoint()==false || (sysVarDef.isSetPoint()==true && sysVarDef.isSetPointForUser()==true)) {

				AbstractInputMeasurement aim = this.getInputMeasurement(sysVarDef);
				if (aim!=null) {
					
					if (aim instanceof InputMeasurement) {
						
						InputMeasurement im = (InputMeasurement)aim;
						if (im.getInputMeasurementByTimeSeries().size()>0) {
							
							// try to interpolate the measurement
							InputMeasurementByTime imbt1 = null;
							InputMeasurementByTime imbt2 = null;
							
							// search for index of the values within these list
							List<InputMeasurementByTime> mList = im.getInputMeasurementByTimeSeries();
							int indexBefore = getIndexOfInputMeasurementByTimeBeforePointInTime(im, pointInTime);
							if (indexBefore>=0) {
								
								// check, if point in time lies exactly on index
								if (mList.get(indexBefore).getPointInTime()==pointInTime) {
									// copy single value
									return this.optionModelController.copyFixedVariable(mList.get(indexBefore).getValue());
								
								} else {
									// interpolate between this and the next point in time
									imbt1 = mList.get(indexBefore);
									if (indexBefore+1<=im.getInputMeasurementByTimeSeries().size()-1) {
										imbt2 = mList.get(indexBefore+1);
									}
									
									// Step series and boolean values hold the earlier sample until
									// the next one, so no later neighbour is needed.
									if (im.isStepSeries()==true || imbt1.getValue() instanceof FixedBoolean) {
										// copy the value of imbt1 for the given time
										fixedVariable = this.optionModelController.copyFixedVariable(imbt1.getValue());
										
									} else {
										// linear interpolation shall be done
										if (imbt2!=null) {
											// Linear interpolation needs a later sample. After the
											// last sample imbt2 stays null and the method returns
											// null.
											double y1=0.0, y2=0.0;
											FixedVariable fv1 = imbt1.getValue();
											FixedVariable fv2 = imbt2.getValue();
											if (fv1 instanceof FixedInteger) {
												y1 = ((FixedInteger)fv1).getValue(); 
												// fv2 is cast to the type of fv1, so neighbouring
												// samples must share the same FixedVariable type or
												// a ClassCastException follows.
												y2 = ((FixedInteger)fv2).getValue();
											} else if (fv1 instanceof FixedDouble) {
												y1 = ((FixedDouble)fv1).getValue(); 
												y2 = ((FixedDouble)fv2).getValue();												
											}
											
											double interpolatedValue = GlobalInfo.interpolateLinear(imbt1.getPointInTime(), y1, imbt2.getPointInTime(), y2, pointInTime);
											if (fv1 instanceof FixedInteger) {
												// Integers are rounded after interpolation:
												// Math.round turns 11.5 into 12 and -11.5 into -11.
												int intValue = (int) Math.round(interpolatedValue); 												
												fixedVariable = this.optionModelController.createFixedInteger(new String(fv1.getVariableID()), intValue);
											} else if (fv1 instanceof FixedDouble) {
												fixedVariable = this.optionModelController.createFixedDouble(new String(fv1.getVariableID()), interpolatedValue); 
											}
										}
									}
								}
							}
						}

					} else if (aim instanceof InputMeasurementCalculatedByState) {
						
						InputMeasurementCalculatedByState imcByState = (InputMeasurementCalculatedByState) aim;
						AbstractEvaluationCalculation aec = this.optionModelController.getEvaluationCalculation(imcByState.getCalculationClass());
						if (aec!=null) {
							
							// check if a corresponding fixed variable already exists
							fixedVariable = this.optionModelController.getVariableState(tss.getIOlist(), variableID);
							// An existing IO-list entry is reused so the calculation updates it in
							// place. A newly created one starts at the minimum or false and is not
							// added to the IO list here.
							if (fixedVariable==null) {
								// create it
								if (sysVarDef instanceof SystemVariableDefinitionBoolean) {
									fixedVariable = this.optionModelController.createFixedBoolean(variableID, false);
								} else if (sysVarDef instanceof SystemVariableDefinitionInteger) {
									fixedVariable = this.optionModelController.createFixedInteger(variableID, ((SystemVariableDefinitionInteger) sysVarDef).getValueMin());
								} else if (sysVarDef instanceof SystemVariableDefinitionDouble) {
									fixedVariable = this.optionModelController.createFixedDouble(variableID, ((SystemVariableDefinitionDouble) sysVarDef).getValueMin());
								}
							} else {
								// check if class is correct
								if (sysVarDef instanceof SystemVariableDefinitionBoolean && (fixedVariable instanceof FixedBoolean)==false) {
									// change class of fixed variable
									tss.getIOlist().remove(fixedVariable);
									// The mismatching entry has already been removed from the
									// state's IO list, and the replacement is not added back by
									// this method.
									fixedVariable = this.optionModelController.createFixedBoolean(variableID, false);
								} else if (sysVarDef instanceof SystemVariableDefinitionInteger && (fixedVariable instanceof FixedInteger)==false) {
									// change class of fixed variable
									tss.getIOlist().remove(fixedVariable);
									fixedVariable = this.optionModelController.createFixedInteger(variableID, ((SystemVariableDefinitionInteger) sysVarDef).getValueMin());
								} else if (sysVarDef instanceof SystemVariableDefinitionDouble && (fixedVariable instanceof FixedDouble)==false) {
									// change class of fixed variable
									tss.getIOlist().remove(fixedVariable);
									fixedVariable = this.optionModelController.createFixedDouble(variableID, ((SystemVariableDefinitionDouble) sysVarDef).getValueMin());
								}
							}
							
							// update fixed variable
							aec.updateInputMeasurement(tss, fixedVariable);
						}
					}
				
				} // end aim != null
			}
			
		} 
		return fixedVariable;
	}
	
	private int getIndexOfInputMeasurementByTimeBeforePointInTime(InputMeasurement im, long pointInTime) {
		int indexFound = -1;
		
		// The search starts at the index found by the previous call for the same variable ID, so
		// calls with rising or repeated points in time walk only a few entries. A cached index
		// beyond the current series length falls back to 0.
		int searchIndex = this.getLastIndexUsedForInputMeasurement(im);
		if (searchIndex>=im.getInputMeasurementByTimeSeries().size()) {
			// set the search start 
			searchIndex = 0;
		}
		long searchStartPIT = im.getInputMeasurementByTimeSeries().get(searchIndex).getPointInTime();
		if (searchStartPIT==pointInTime) {
			// we found the index
			indexFound = searchIndex;
			this.setLastIndexUsedForInputMeasurement(im, indexFound);
			
		} else if (searchStartPIT<pointInTime) {
			// we have to search after searchStartTime
			do {
				long currentPIT = im.getInputMeasurementByTimeSeries().get(searchIndex).getPointInTime(); 
				if (currentPIT>=pointInTime) {
					// an exact hit is the index itself; when we overshot the target - use last value
					if (currentPIT>pointInTime) searchIndex--;
					indexFound = searchIndex;
					this.setLastIndexUsedForInputMeasurement(im, indexFound);
					return indexFound;
				}
				searchIndex++;
				
			} while (searchIndex<=im.getInputMeasurementByTimeSeries().size()-1);

			
		} else if (searchStartPIT>pointInTime) {
			// we have to search before searchStartTime
			do {
				// Walks backwards to the last sample not later than pointInTime. If even the first
				// sample is later, -1 is returned and the caller yields null.
				long currentPIT = im.getInputMeasurementByTimeSeries().get(searchIndex).getPointInTime(); 
				if (currentPIT<=pointInTime) {
					// we found the index
					indexFound = searchIndex;
					this.setLastIndexUsedForInputMeasurement(im, indexFound);
					return indexFound;
				}
				searchIndex--;
				
			} while (searchIndex>=0);
		}
		return indexFound;
	}
	
	private HashMap<String, Integer> getLastIndexUsedForInputMeasurementHash() {
		if (this.lastIndexUsedForInputMeasurementHash==null) {
			this.lastIndexUsedForInputMeasurementHash = new HashMap<>();
		}
		return lastIndexUsedForInputMeasurementHash;
	}
	private int getLastIndexUsedForInputMeasurement(InputMeasurement im) {
		Integer lastIndex = this.getLastIndexUsedForInputMeasurementHash().get(im.getVariableID());
		if (lastIndex==null) return 0;
		return lastIndex;
	}
	private void setLastIndexUsedForInputMeasurement(InputMeasurement im, int indexFound) {
		this.getLastIndexUsedForInputMeasurementHash().put(im.getVariableID(), indexFound);
	}
	
}
