/*
 * Answers option model calculations for a group of technical systems, but only the energy flow
 * gets a value. When a group controller is available, the first request for a state walks the
 * group members and prints a line for each technical system, schedule or subgroup member. A
 * repeated request for the same state only prints a notice. Both paths return a flow of 0 kW. The
 * last calculated state is kept in a field and compared before each energy flow request, and the
 * other calculations return null.
 */
package sollera.calculation;

import energy.OptionModelController;
import energy.calculations.AbstractOptionModelCalculation;
import energy.optionModel.Duration;
import energy.optionModel.EnergyFlowGradient;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.GroupMember;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.schedule.ScheduleController;

import sollera.GroupController;

public class ATestAggregationCalculation extends AbstractOptionModelCalculation {

	private GroupController groupController;
	/**
	 * Only the single most recently calculated state is remembered, so requests for A, B, A are
	 * each treated as new.
	 */
	private TechnicalSystemStateEvaluation tsseCalculatedLast;

	public ATestAggregationCalculation(OptionModelController optionModelController) {
		super(optionModelController);
	}

	/**
	 * Returns null for every duration type and state.
	 */
	@Override
	public Duration getDuration(DurationType durationType, TechnicalSystemStateEvaluation tsseToCalculate) {
		
		return null;
	}

	@Override
	public EnergyFlowGradient getEnergyFlowGradient(EnergyFlowGradientType energyFlowGradientType,
			TechnicalSystemStateEvaluation tsseToCalculate, TechnicalInterface technicalInterface) {

		return null;
	}

	@Override
	public EnergyFlowInWatt getEnergyFlowForLosses(TechnicalSystemStateEvaluation tsseToCalculate) {
		
		return null;
	}

	@Override
	public EnergyFlowInWatt getEnergyFlow(EnergyFlowType energyFlowType, TechnicalSystemStateEvaluation tsseToCalculate,
			TechnicalInterface technicalInterface, boolean isAdditionalTechnicalSystemRequested) {
		
		// stays null if no GroupController is available
		EnergyFlowInWatt efInWatt = null;

		// Without a group controller, the method returns null.
		if (getGroupController() != null) {
			if (this.isAlreadyCalculated(tsseToCalculate) == false) {
				// not yet calculated the Value -> calculate:
				
				
				for (GroupMember groupMember : this.getGroupController().getTechnicalSystemGroup().getGroupMember()) {
				
					// initialize the member according to the type
					switch (this.getGroupController().getGroupMemberType(groupMember)) {
					case TechnicalSystem:
						OptionModelController omc = this.getGroupController().getGroupTreeModel().getGroupTreeNodeObject(groupMember).getGroupMemberOptionModelController();
						System.out.println("OptionModelController for: " + omc.getTechnicalSystem().getSystemID());
						break;
					case TechnicalSystemSchedule:
						ScheduleController sc = this.getGroupController().getGroupTreeModel().getGroupTreeNodeObject(groupMember).getGroupMemberScheduleController();
						System.out.println("ScheduleController for: " + sc.getScheduleList().getSchedules().size() + " Schedules!");
						break;
					case TechnicalSystemGroup:
						GroupController gc = this.getGroupController().getGroupTreeModel().getGroupTreeNodeObject(groupMember).getGroupMemberGroupController();
						System.out.println("GroupController for: " + gc.getTechnicalSystemGroup().getTechnicalSystem().getSystemID());
						break;
					// Member types other than the three handled are skipped.
					default:
						break;
					}
				}
				

				// ---- apply the final calculation for the actual energyFlowType
				efInWatt = new EnergyFlowInWatt();
				// The kilo prefix with value 0 gives a flow of 0 kW.
				efInWatt.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
				// zero, because test
				efInWatt.setValue(0);
				
				// Recorded after the member pass, so the next request for an equal state takes the
				// else branch.
				this.tsseCalculatedLast = tsseToCalculate;

			} else {
				System.out.println("Already calculated!");

				// ---- give the final calculation for the actual energyFlowType
				efInWatt = new EnergyFlowInWatt();
				efInWatt.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
				// zero, because test
				efInWatt.setValue(0);
			}
		}

		return efInWatt;
	}

	/**
	 * Checks whether or not the requested TechnicalSystemStateEvaluation already
	 * is calculated!
	 * 
	 * @param tsseToCalculate
	 *            The TechnicalSystemStateEvaluation to check
	 * @return true - if TechnicalSystemStateEvaluation already is calculated, false - if not
	 */
	private boolean isAlreadyCalculated(TechnicalSystemStateEvaluation tsseToCalculate) {

		// Compares the request against the single cached state using the inherited equality check.
		return this.isEqualTechnicalSystemStateEvaluation(tsseToCalculate, this.tsseCalculatedLast);
	}
	
	public GroupController getGroupController() {
		// Fetched from the inherited optionModelController and cached; if that lookup yields null,
		// it is asked again on the next call.
		if (groupController == null) {
			groupController = this.optionModelController.getGroupController();
		}
		return groupController;
	}

}
