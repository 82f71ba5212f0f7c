package energy.knowledge;

import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;
import energy.optionModel.RangeBoolean;
import energy.optionModel.RangeDouble;
import energy.optionModel.RangeInteger;
import energy.optionModel.RangeVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * Discretize the {@link RangeVariable}s between lower and upper bounds into combinations of fixed values.
 *  
 * 
 */
public class KnowledgeBaseDiscretizator {

	/**
	 * Holds the step for the range variable at the same index, null for booleans. It is filled
	 * anew by each discretize call and read by the recursion.
	 */
	private List<FixedVariable> stepValues;
	
	/**
	 * Discretize the ranges given by the lower and upper bounds. A boolean range
	 * becomes the fixed values true and false; a numeric range is stepped by a tenth
	 * of the decimal magnitude of its distance.
	 *   
	 * @return all combinations of the discrete fixed values
	 */
	public List<List<FixedVariable>> discretize(List<FixedVariable> lowerBound, List<FixedVariable> upperBound) {
		
		stepValues = new ArrayList<FixedVariable>();
		
		List<RangeVariable> rangeVariables = new ArrayList<RangeVariable>();
		
		// Types come from the lower bound, and the upper bound must hold the same type at each
		// index. Other types are skipped in both lists, which keeps them aligned.
		for (int i=0; i < lowerBound.size(); i++) {
			FixedVariable fixedVariable = lowerBound.get(i);
			if (fixedVariable instanceof FixedBoolean) {
				RangeBoolean rangeBoolean =  new RangeBoolean();
				
				rangeVariables.add(rangeBoolean);
				stepValues.add(null);
			}
			else if (fixedVariable instanceof FixedInteger) {
				FixedInteger lowerInteger = (FixedInteger) lowerBound.get(i); 
				FixedInteger upperInteger = (FixedInteger) upperBound.get(i);
				
				RangeInteger rangeInteger = new RangeInteger();
				int valueMin = lowerInteger.getValue();
				
				rangeInteger.setValueMin(valueMin);
				int valueMax = upperInteger.getValue();
				rangeInteger.setValueMax(valueMax);
				
				rangeVariables.add(rangeInteger);
				
				FixedInteger stepValue = new FixedInteger();
				int distance = valueMax - valueMin;
				// A range of 0 to 250 gives "2.5E+02", exponent 1 and step 10. Distances below 10
				// give a step below 1, which is raised to 1.
				int exponent = getDecimalPowerOf10(distance) - 1;
				int step = Math.max(1, (int) Math.pow(10.0, exponent));
				stepValue.setValue(step);
				stepValues.add(stepValue);
			}
			else if (fixedVariable instanceof FixedDouble) {
				FixedDouble lowerDouble = (FixedDouble) lowerBound.get(i); 
				FixedDouble upperDouble = (FixedDouble) upperBound.get(i);
				
				RangeDouble rangeDouble = new RangeDouble();
				double valueMin = lowerDouble.getValue();
				rangeDouble.setValueMin(valueMin);
				double valueMax = upperDouble.getValue();
				rangeDouble.setValueMax(valueMax);
				
				rangeVariables.add(rangeDouble);
				
				FixedDouble stepValue = new FixedDouble();
				double distance = valueMax - valueMin;
				int exponent = getDecimalPowerOf10(distance) - 1;
				// A distance of 0.37 gives "3.7E-01" and a step of 0.01. A zero distance gives
				// 0.1, so only the minimum is produced.
				double step = Math.pow(10.0, exponent);
				stepValue.setValue(step);				
				stepValues.add(stepValue);
			}
		}
		
		// Depth counts from 1. An empty bound list throws when the last variable is read.
		return createCombination(rangeVariables, 1);
	}


	/** Returns the decimal exponent of the value in scientific notation. */
	private int getDecimalPowerOf10(double d) {
		// The value is rounded first, so 9.96 becomes "1.0E+01" with exponent 1. Integer.valueOf
		// accepts the leading plus sign.
		String science = String.format("%.1E", d);

		int offset = 0;
		if (d < 0)
			offset++;
		// the exponent starts with its sign after "x.xE"
		String exponent = science.substring(4+offset, science.length());
		System.out.println("Science: " + science +", exponent: " + exponent);
		return Integer.valueOf(exponent);
	}

	/**
	 * Builds the combinations recursively, starting with the last range variable
	 * and extending them by the values of the range variable at the given depth.
	 */
	private List<List<FixedVariable>> createCombination(List<RangeVariable> rangeVariables, int depth) {
		
		List<List<FixedVariable>> combinations;
		
		// Deeper variables are combined first, so each combination lists its values from the last
		// range variable to the first.
		if (depth < rangeVariables.size()) {
			combinations = createCombination(rangeVariables, depth+1);
			// This is a shallow copy. Appending to an old list also changes it in the copy, while
			// new lists go only to the copy, so the loop stays over the old ones.
			List<List<FixedVariable>> combinationsNew = new ArrayList<List<FixedVariable>>(combinations);

			for (int i=0; i<combinations.size(); i++) {
				createCombinationOfVariables(combinationsNew, combinations.get(i), rangeVariables.get(depth-1), stepValues.get(depth-1));
			}
			combinations = combinationsNew;
			
			return combinations;
		}
		combinations = new ArrayList<List<FixedVariable>>();
		List<FixedVariable> fixedVariables = new ArrayList<>();
		combinations.add(fixedVariables);
		
		createCombinationOfVariables(combinations, fixedVariables, rangeVariables.get(depth-1), stepValues.get(depth-1));
		
		return combinations;
	}


	private void createCombinationOfVariables(List<List<FixedVariable>> combinations, List<FixedVariable> fixedVariables, RangeVariable rangeVariable, FixedVariable stepValue) {
		FixedBoolean fixedBoolean;
		
		if (rangeVariable instanceof RangeBoolean) {
			// Clones are taken before the existing list is extended, so they lack the value just
			// added.
			List<FixedVariable> clone = new ArrayList<FixedVariable>(fixedVariables);
			fixedBoolean = new FixedBoolean();
			fixedBoolean.setValue(true);
			fixedVariables.add(fixedBoolean);
			
			fixedBoolean = new FixedBoolean();
			fixedBoolean.setValue(false);
			clone.add(fixedBoolean);
			combinations.add(clone);
		}
		else if (rangeVariable instanceof RangeInteger) {
			RangeInteger rangeInteger = (RangeInteger) rangeVariable; 
			int min = rangeInteger.getValueMin();
			int max = rangeInteger.getValueMax();
			int step = ((FixedInteger)stepValue).getValue();
			// Values run from min in steps up to but not including max, so 0 to 250 by 10 yields
			// 0, 10 … 240. The existing list takes min and each other value gets a new list.
			for (int i=min+step; i<max; i+=step) {
				List<FixedVariable> cloneStep = new ArrayList<FixedVariable>(fixedVariables);
				FixedInteger fixedInteger = new FixedInteger();
				fixedInteger.setValue(i);
				cloneStep.add(fixedInteger);
				combinations.add(cloneStep);
			} 

			FixedInteger fixedInteger = new FixedInteger();
			fixedInteger.setValue(min);
			fixedVariables.add(fixedInteger);
		}
		else if (rangeVariable instanceof RangeDouble) {
			RangeDouble rangeDouble = (RangeDouble) rangeVariable; 
			double min = rangeDouble.getValueMin();
			double max = rangeDouble.getValueMax();
			double step = ((FixedDouble)stepValue).getValue();
			// The steps up to max are counted in whole numbers; the tolerance takes up the rounding
			// error of the division, so that no value falls at max.
			int stepCount = (int) Math.ceil((max-min)/step - 1e-9);
			for (int k=1; k<stepCount; k++) {
				double i = min+k*step;
				List<FixedVariable> cloneStep = new ArrayList<FixedVariable>(fixedVariables);
				FixedDouble fixedDouble = new FixedDouble();
				fixedDouble.setValue(i);
				cloneStep.add(fixedDouble);
				combinations.add(cloneStep);
			} 

			FixedDouble fixedDouble = new FixedDouble();
			fixedDouble.setValue(min);
			fixedVariables.add(fixedDouble);
		}
	}
	
}
