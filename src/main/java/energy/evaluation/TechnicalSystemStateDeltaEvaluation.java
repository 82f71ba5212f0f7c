package energy.evaluation;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.UnitConverter;
import energy.calculations.AbstractOptionModelCalculation;
import energy.optionModel.Connectivity;
import energy.optionModel.CostFunction;
import energy.optionModel.CostModel;
import energy.optionModel.CostsByTime;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TimeUnit;

import java.util.HashMap;
import java.util.List;

/**
 * The evaluation of one step from the parent of a {@link TechnicalSystemStateEvaluation} to
 * itself: energy amounts and costs per interface, their totals and the energy losses.
 * The step covers the time [globalTime - stateTime, globalTime].
 */
public class TechnicalSystemStateDeltaEvaluation {

	private OptionModelController optionModelController;
	private TechnicalSystemStateEvaluation technicalSystemStateEvaluation;
	private HashMap<String, TechnicalInterfaceCondition> technicalInterfaceDeltas = new HashMap<String, TechnicalInterfaceCondition>();
	private EnergyAmountAndCosts deltaEnergyAmountAndCosts;
	private EnergyAmount energyLosses;

	/**
	 * Evaluates the step to the given state.
	 * @param optionModelController the controller
	 * @param calculation the calculation of the technical system (may be null)
	 * @param tsse the state at the end of the step; its parent is the state before the step
	 * @param updateTSSE true writes storage loads, IO values, energy flows, cumulated amounts, losses and costs into tsse
	 */
	public TechnicalSystemStateDeltaEvaluation(OptionModelController optionModelController, AbstractOptionModelCalculation calculation, TechnicalSystemStateEvaluation tsse, boolean updateTSSE) {
		this.optionModelController = optionModelController;
		this.technicalSystemStateEvaluation = tsse;
		// The reminder supplies the input measurements and the cost functions for the step.
		EvaluationTimeRangeReminder reminder = optionModelController.getEvaluationProcess().getEvaluationTimeRangeReminder();
		// The state time is in milliseconds and is the length of the step.
		long deltaT = tsse.getStateTime();
		if (updateTSSE) {
			// The step starts from the parent's storage loads, so the loads this state held before
			// are dropped.
			tsse.getStorageLoads().clear();
			for (TechnicalSystemState.StorageLoads sl : tsse.getParent().getStorageLoads()) {
				tsse.getStorageLoads().add(optionModelController.copyStorageLoads(sl));
			}
			reminder.updateInputMeasurementsInIOList(tsse);
			// This must run before the loop below, which reads the energy flows it sets.
			optionModelController.updateTechnicalSystemStateEnergyFlows(tsse, deltaT, true);
		}

		CostModel costModel = optionModelController.getCostModel();
		// Without a cost model, amounts are given with the kilo prefix and hours, and the cost
		// unit is null.
		EnergyUnitFactorPrefixSI prefix = costModel == null ? EnergyUnitFactorPrefixSI.KILO_K_3 : costModel.getSIPrefix();
		TimeUnit timeUnit = costModel == null ? TimeUnit.HOUR_H : costModel.getTimeUnit();
		String costUnit = costModel == null ? null : costModel.getCostUnit();
		// The price is taken at the start of the step.
		long stepStart = tsse.getGlobalTime() - deltaT;

		double amountTotal = 0;
		double costsTotal = 0;
		TechnicalInterfaceConfiguration tic = optionModelController.getTechnicalInterfaceConfiguration(tsse.getConfigID());
		for (TechnicalInterface ti : tic.getTechnicalInterfaces()) {
			double powerInWatt = 0;
			for (TechnicalSystemState.UsageOfInterfaces uoi : tsse.getUsageOfInterfaces()) {
				if (ti.getInterfaceID().equals(uoi.getInterfaceID()) && uoi.getEnergyFlow() != null) {
					// The flow is in watts with no prefix. If several usages match, the last one
					// wins; if none matches, the power stays 0.
					powerInWatt = UnitConverter.convertEnergyFlowInWatt(uoi.getEnergyFlow(), EnergyUnitFactorPrefixSI.NONE_0).getValue();
				}
			}
			// Inputs count positive and outputs negative; any other connectivity takes the sign of
			// the power. For example, an output of 2000 W for 3,600,000 ms is -7.2e9 Wms, which is
			// -2 kWh.
			double sign = ti.getConnectivity() == Connectivity.INPUT ? 1 : ti.getConnectivity() == Connectivity.OUTPUT ? -1 : Math.signum(powerInWatt);
			EnergyAmount amount = convert(sign * Math.abs(powerInWatt) * deltaT, prefix, timeUnit);
			double price = getPrice(reminder.getCostFunction(ti.getEnergyCarrier(), ti.getConnectivity()), stepStart);
			// Costs come from the absolute amount, so their sign follows only the price. For
			// example, 2 kWh at 0.3 per kWh gives 0.6.
			EnergyAmountAndCosts eaac = new EnergyAmountAndCosts(amount, price * Math.abs(amount.getValue()), costUnit);
			this.technicalInterfaceDeltas.put(ti.getInterfaceID(), new TechnicalInterfaceCondition(ti, eaac));
			// This is a signed sum, so inputs and outputs can cancel out; costs always add.
			amountTotal += amount.getValue();
			costsTotal += eaac.getCosts();
		}
		this.deltaEnergyAmountAndCosts = new EnergyAmountAndCosts(createEnergyAmount(amountTotal, prefix, timeUnit), costsTotal, costUnit);

		// Without a calculation, or when it gives no loss flow, the losses stay null.
		EnergyFlowInWatt lossFlow = calculation == null ? null : calculation.getEnergyFlowForLosses(tsse);
		if (lossFlow != null) {
			this.energyLosses = convert(UnitConverter.convertEnergyFlowInWatt(lossFlow, EnergyUnitFactorPrefixSI.NONE_0).getValue() * deltaT, prefix, timeUnit);
		}
		if (updateTSSE) {
			// This runs last because it needs the interface deltas, the total costs and the losses
			// computed above.
			this.applyToStateEvaluation(tsse.getParent(), tsse);
		}
	}

	/** Converts an amount given in Wms into the given prefix and time unit. */
	private static EnergyAmount convert(double wattMilliseconds, EnergyUnitFactorPrefixSI prefix, TimeUnit timeUnit) {
		// The Wms value is wrapped without a prefix in milliseconds, converted, and the result is
		// wrapped in the target units.
		return createEnergyAmount(UnitConverter.convertEnergyAmount(createEnergyAmount(wattMilliseconds, EnergyUnitFactorPrefixSI.NONE_0, TimeUnit.MILLISECOND_MS), prefix, timeUnit), prefix, timeUnit);
	}

	private static EnergyAmount createEnergyAmount(double value, EnergyUnitFactorPrefixSI prefix, TimeUnit timeUnit) {
		EnergyAmount ea = new EnergyAmount();
		ea.setValue(value);
		ea.setSIPrefix(prefix);
		ea.setTimeUnit(timeUnit);
		return ea;
	}

	/**
	 * Returns the price of the cost function at the given time: for a step series the value of the
	 * last point not after the time, else linearly interpolated; 0 without a cost function.
	 */
	private static double getPrice(CostFunction costFunction, long time) {
		if (costFunction == null || costFunction.getCostsByTimeSeries().isEmpty()) return 0;
		List<CostsByTime> series = costFunction.getCostsByTimeSeries();
		int index = 0;
		// This assumes the series is sorted by time. It finds the last point not after the time; a
		// time before the first point stays at index 0.
		while (index + 1 < series.size() && series.get(index + 1).getPointInTime() <= time) {
			index++;
		}
		CostsByTime cbt1 = series.get(index);
		// After the last point, its value applies.
		if (costFunction.isStepSeries() || index + 1 == series.size()) return cbt1.getCostValue();
		CostsByTime cbt2 = series.get(index + 1);
		return GlobalInfo.interpolateLinearOverTime(cbt1.getPointInTime(), cbt1.getCostValue(), cbt2.getPointInTime(), cbt2.getCostValue(), time);
	}

	/**
	 * Sets the cumulated amounts per interface, the losses and the resulting costs of the state
	 * after this step, relative to the state before it (resulting costs include the step's state costs).
	 * @param tsseBefore the state before the step
	 * @param tsseAfter the state after the step
	 */
	void applyToStateEvaluation(TechnicalSystemStateEvaluation tsseBefore, TechnicalSystemStateEvaluation tsseAfter) {
		for (TechnicalSystemState.UsageOfInterfaces uoi : tsseAfter.getUsageOfInterfaces()) {
			TechnicalInterfaceCondition tic = this.technicalInterfaceDeltas.get(uoi.getInterfaceID());
			// Usages of interfaces without a delta keep their cumulated amount.
			if (tic == null) continue;
			EnergyAmount before = null;
			for (TechnicalSystemState.UsageOfInterfaces uoiBefore : tsseBefore.getUsageOfInterfaces()) {
				// If several usages match, the last one wins; with no match the earlier amount is
				// null.
				if (uoi.getInterfaceID().equals(uoiBefore.getInterfaceID())) before = uoiBefore.getEnergyAmountCumulated();
			}
			uoi.setEnergyAmountCumulated(this.optionModelController.sumUpEnergyAmounts(before, tic.getDeltaEnergyAmountAndCosts().getEnergyAmount()));
		}
		if (this.energyLosses != null) {
			tsseAfter.setEnergyLosses(this.optionModelController.sumUpEnergyAmounts(tsseBefore.getEnergyLosses(), this.energyLosses));
		} else {
			// A step without losses carries over the losses from before.
			tsseAfter.setEnergyLosses(this.optionModelController.copyEnergyAmount(tsseBefore.getEnergyLosses()));
		}
		// For example, 10 before + 0.6 energy costs + 1 state cost gives 11.6.
		tsseAfter.setResultingCosts(tsseBefore.getResultingCosts() + this.deltaEnergyAmountAndCosts.getCosts() + tsseAfter.getStateCosts());
	}

	/** Returns the conditions per interface ID (one for every interface of the configuration). */
	public HashMap<String, TechnicalInterfaceCondition> getTechnicalInterfaceDeltas() {
		return this.technicalInterfaceDeltas;
	}

	/** Returns the total energy amount (signed sum) and costs of the step. */
	public EnergyAmountAndCosts getDeltaEnergyAmountAndCosts() {
		return this.deltaEnergyAmountAndCosts;
	}

	/** Returns the energy losses of the step, or null if the calculation gives none. */
	public EnergyAmount getEnergyLosses() {
		return this.energyLosses;
	}

	/** Returns the state at the end of the step. */
	public TechnicalSystemStateEvaluation getTechnicalSystemStateEvaluation() {
		return this.technicalSystemStateEvaluation;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Next State: ").append(this.technicalSystemStateEvaluation.getStateID());
		sb.append("\nEnergy Amount: ").append(DisplayHelper.getDisplayTextForEnergyAmount(this.deltaEnergyAmountAndCosts.getEnergyAmount()));
		sb.append("\nCosts: ").append(GlobalInfo.round(this.deltaEnergyAmountAndCosts.getCosts(), 2)).append(" ").append(this.deltaEnergyAmountAndCosts.getCostUnit());
		sb.append("\nEnergy Losses: ").append(this.energyLosses == null ? "-" : DisplayHelper.getDisplayTextForEnergyAmount(this.energyLosses));
		// HashMap order is not defined, so the interface lines can appear in any order.
		for (TechnicalInterfaceCondition tic : this.technicalInterfaceDeltas.values()) {
			sb.append("\n").append(tic.getTechnicalInterface().getInterfaceID()).append(": ").append(DisplayHelper.getDisplayTextForEnergyAmount(tic.getDeltaEnergyAmountAndCosts().getEnergyAmount()));
		}
		return sb.toString();
	}

	/** Energy amount and costs of a step. */
	public static class EnergyAmountAndCosts {

		private EnergyAmount energyAmount;
		private double costs;
		private String costUnit;

		/** Creates the pair with the unit of the costs. */
		public EnergyAmountAndCosts(EnergyAmount energyAmount, double costs, String costUnit) {
			this.energyAmount = energyAmount;
			this.costs = costs;
			this.costUnit = costUnit;
		}

		/** Returns the energy amount (signed: input positive, output negative). */
		public EnergyAmount getEnergyAmount() {
			return energyAmount;
		}

		/** Returns the costs. */
		public double getCosts() {
			return costs;
		}

		/** Returns the unit of the costs. */
		public String getCostUnit() {
			return costUnit;
		}
	}

	/** The delta of one technical interface in a step. */
	public static class TechnicalInterfaceCondition {

		private TechnicalInterface technicalInterface;
		private EnergyAmountAndCosts deltaEnergyAmountAndCosts;

		/** Creates the condition of the interface. */
		public TechnicalInterfaceCondition(TechnicalInterface technicalInterface, EnergyAmountAndCosts deltaEnergyAmountAndCosts) {
			this.technicalInterface = technicalInterface;
			this.deltaEnergyAmountAndCosts = deltaEnergyAmountAndCosts;
		}

		/** Returns the interface. */
		public TechnicalInterface getTechnicalInterface() {
			return technicalInterface;
		}

		/** Returns the energy amount and costs of the interface in the step. */
		public EnergyAmountAndCosts getDeltaEnergyAmountAndCosts() {
			return deltaEnergyAmountAndCosts;
		}
	}

}
