/*
 * Tests discretize. It takes parallel lists of minimum and maximum fixed values and returns every
 * combination of stepped values, with the last variable first in each combination. The step
 * depends on the size of each range, as the comments in the test work out, and the maximum itself
 * is never produced.
 */
package energy.knowledge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;

class KnowledgeBaseDiscretizatorTest {

	/**
	 * Builds a fixed integer holding the given value, used as a minimum or maximum.
	 */
	private static FixedInteger fixedInteger(int value) {
		FixedInteger fi = new FixedInteger();
		fi.setValue(value);
		return fi;
	}

	/**
	 * Builds a fixed double holding the given value, used as a minimum or maximum.
	 */
	private static FixedDouble fixedDouble(double value) {
		FixedDouble fd = new FixedDouble();
		fd.setValue(value);
		return fd;
	}

	@Test
	void discretizeGivesEveryCombinationOfBooleanIntegerAndDoubleSteps() {
		// boolean: true, false; integer 0..20: distance 2.0E+01, step 10^0 = 1, values 0..19 (below the maximum);
		// double 0..1: distance 1.0E+00, step 10^-1, values 0.0..0.9 (none at or next to the maximum)
		List<List<FixedVariable>> combinations = new KnowledgeBaseDiscretizator().discretize(
				List.of(new FixedBoolean(), fixedInteger(0), fixedDouble(0)), List.of(new FixedBoolean(), fixedInteger(20), fixedDouble(1)));
		Set<String> distinct = new HashSet<String>();
		for (List<FixedVariable> combination : combinations) {
			// values are listed from the last variable to the first
			assertEquals(3, combination.size());
			double d = ((FixedDouble) combination.get(0)).getValue();
			// The value must equal itself rounded to one decimal, to within 1e-9, so every double
			// lies on the 0.1 grid.
			assertEquals(Math.round(d * 10) / 10.0, d, 1e-9);
			distinct.add(d + "/" + ((FixedInteger) combination.get(1)).getValue() + "/" + ((FixedBoolean) combination.get(2)).isValue());
		}
		// 2 booleans × 20 integers (0..19) × 10 doubles (0.0..0.9) gives 400 combinations.
		assertEquals(2 * 20 * 10, combinations.size());
		// The number of distinct strings equals the total, so no combination occurs twice.
		assertEquals(2 * 20 * 10, distinct.size());
		assertTrue(distinct.contains("0.0/0/true") && distinct.contains("0.9/19/false") && distinct.contains("0.5/7/true"));
	}

	@Test
	void discretizeDoubleStopsBelowTheMaximumWhereTheDivisionRoundsUp() {
		// 0.15..0.45 by 0.01: (0.45-0.15)/0.01 is 30.000000000000004 in double arithmetic
		List<List<FixedVariable>> combinations = new KnowledgeBaseDiscretizator().discretize(List.of(fixedDouble(0.15)), List.of(fixedDouble(0.45)));
		// 30 values, 0.15 to 0.44. The quotient 30.000000000000004 must not add a value at 0.45,
		// which the loop rules out by requiring each value to be below 0.445.
		assertEquals(30, combinations.size());
		for (List<FixedVariable> combination : combinations) {
			assertTrue(((FixedDouble) combination.get(0)).getValue() < 0.445);
		}
	}

}
