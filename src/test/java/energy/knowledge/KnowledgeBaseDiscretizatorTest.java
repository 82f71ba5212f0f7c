package energy.knowledge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;

class KnowledgeBaseDiscretizatorTest {

	private static FixedInteger fixedInteger(int value) {
		FixedInteger fi = new FixedInteger();
		fi.setValue(value);
		return fi;
	}

	@Test
	void discretizeGivesEveryCombinationOfBooleanAndIntegerSteps() {
		// integer 0..20: distance 2.0E+01, step 10^0 = 1, values 0..19 (below the maximum); boolean: true, false
		List<List<FixedVariable>> combinations = new KnowledgeBaseDiscretizator().discretize(
				List.of(new FixedBoolean(), fixedInteger(0)), List.of(new FixedBoolean(), fixedInteger(20)));
		Set<String> distinct = new HashSet<String>();
		for (List<FixedVariable> combination : combinations) {
			assertEquals(2, combination.size());
			distinct.add(((FixedInteger) combination.get(0)).getValue() + "/" + ((FixedBoolean) combination.get(1)).isValue());
		}
		assertEquals(40, combinations.size());
		assertEquals(40, distinct.size());
		assertTrue(distinct.contains("19/false") && distinct.contains("0/true"));
	}

}
