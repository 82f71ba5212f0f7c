/*
 * Checks UnitConverter on durations, energy amounts and flows, and DisplayHelper's duration text
 * of a state, with expected values worked out by hand.
 */
package energy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import energy.optionModel.Duration;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.State;
import energy.optionModel.TimeUnit;

class UnitConverterTest {

	private static Duration duration(long value, TimeUnit unit) {
		Duration d = new Duration();
		d.setValue(value);
		d.setUnit(unit);
		return d;
	}

	@Test
	void durations() {
		// 2 h times 3,600,000 ms per hour gives 7,200,000 ms; a null duration gives 0.
		assertEquals(7_200_000L, UnitConverter.convertDurationToMilliseconds(duration(2, TimeUnit.HOUR_H)));
		assertEquals(0L, UnitConverter.convertDurationToMilliseconds(null));
		assertEquals(3_000L, UnitConverter.convertDurationToMilliseconds(3, TimeUnit.SECOND_S));
		// 900,000 ms divided by 3,600,000 ms per hour gives 0.25 h.
		assertEquals(0.25, UnitConverter.convertDuration(900_000, TimeUnit.HOUR_H));
		assertEquals(1.5, UnitConverter.convertDuration(1_500, TimeUnit.SECOND_S));
	}

	@Test
	void energyAmountsAndFlows() {
		EnergyAmount ea = new EnergyAmount();
		ea.setValue(1.5);
		ea.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
		ea.setTimeUnit(TimeUnit.HOUR_H);
		// 1.5 kWh is 1.5 times 1000 W times 3600 s, which is 5,400,000 Ws; a null amount gives
		// 0.0.
		assertEquals(5_400_000.0, UnitConverter.convertEnergyAmount(ea, EnergyUnitFactorPrefixSI.NONE_0, TimeUnit.SECOND_S), 1e-6);
		assertEquals(0.0, UnitConverter.convertEnergyAmount(null, EnergyUnitFactorPrefixSI.NONE_0, TimeUnit.SECOND_S));

		EnergyFlowInWatt flow = new EnergyFlowInWatt();
		flow.setValue(2000);
		flow.setSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
		// 2000 W divided by 1000 gives 2.0 with the kilo prefix set on the result.
		EnergyFlowInWatt kW = UnitConverter.convertEnergyFlowInWatt(flow, EnergyUnitFactorPrefixSI.KILO_K_3);
		assertEquals(2.0, kW.getValue(), 1e-9);
		assertEquals(EnergyUnitFactorPrefixSI.KILO_K_3, kW.getSIPrefix());
	}

	@Test
	void stateDurationDisplayedInFormatUnit() {
		State state = new State();
		state.setDuration(duration(900, TimeUnit.SECOND_S));
		state.setFormatTimeUnit(TimeUnit.HOUR_H);
		// 900 s is 0.25 h, shown in the state's format unit with its symbol.
		assertEquals("0.25 h", DisplayHelper.getDisplayTextForStateDuration(state));
		// A state without a duration gives no text.
		assertEquals(null, DisplayHelper.getDisplayTextForStateDuration(new State()));
	}
}
