package energy.schedule;

import java.io.Serializable;

/**
 * Use instances of this class to control the settings for the
 * ScheduleTransformer
 */
public class ScheduleTransformerKeyValueConfiguration implements Serializable{
	private static final long serialVersionUID = 7471965681694038871L;
	
	/**
	 * This defines the mechanism for calculating the level of change
	 * that is acceptable to proceed from one key value to another.
	 * 
	 * Absolute -> the acceptable change is absolute to the value. The "10"
	 * 			   will be "only absolute 10-increase", also the negation is true.
	 * 
	 * Percentage -> the acceptable change has to be relative to the key value.
	 * 				 The "50" will provide and amount of 50% of the previous value.
	 */
	public enum DeltaMechanism {Percentage, Absolute};
	
	/**
	 * Percentage is the default mechanism, so an instance built with the no-argument constructor
	 * compares key values relatively until setDeltaMechanism is called.
	 */
	private DeltaMechanism deltaMechanism = DeltaMechanism.Percentage;
	
	/**
	 * Default of 1 is read on the same scale as the enum description, where "50" means 50%, so 1
	 * allows a change of 1% of the previous value.
	 */
	private float deltaPercentage = 1;
	
	/**
	 * Only used when deltaMechanism is Absolute; for example, with 100 a step from 2000 W to 2150
	 * W exceeds the limit and 2000 W to 2080 W does not.
	 */
	private int deltaAbsoluteWatt = 100;
	
	/**
	 * For defining the maximum time period until a running key value is announced as
	 * to still be "running" although the time period since the last transformation is
	 * further in the past than the value of maximal time period is.
	 */
	private long timePeriodForLiveBit = 10 * 60 * 1000;

	
	
	/*
	 * C O N S T R U C T O R S
	 */
	
	public ScheduleTransformerKeyValueConfiguration(){
		
	}
	
	/**
	 * Constructor for using the mechanism "percentage"
	 * @param deltaPercentage
	 * @param timePeriodForLiveBit
	 */
	public ScheduleTransformerKeyValueConfiguration(Float deltaPercentage, Long timePeriodForLiveBit){
		
		// The mechanism is set unconditionally, so even with both arguments null this instance
		// differs from the default only in being explicitly Percentage.
		setDeltaMechanism(DeltaMechanism.Percentage);
		
		// A null argument keeps the field default (1) instead of unboxing null, which would throw
		// a NullPointerException.
		if (deltaPercentage != null){
			this.setDeltaPercentage(deltaPercentage);
		}

		// Null keeps the ten-minute default for the live-bit period.
		if (timePeriodForLiveBit != null){
			this.setTimePeriodForLiveBit(timePeriodForLiveBit);
		}
		
	}
	
	/**
	 * Constructor for using the mechanism "absolute"
	 * @param deltaAbsoluteInWatt	in Watt
	 * @param timePeriodForLiveBit	in milliseconds
	 */
	public ScheduleTransformerKeyValueConfiguration(Integer deltaAbsoluteInWatt, Long timePeriodForLiveBit){
		
		// Choosing this overload switches to Absolute; the percentage field keeps its default and
		// is then ignored.
		setDeltaMechanism(DeltaMechanism.Absolute);
		
		// Null keeps the 100 W default rather than failing on unboxing.
		if (deltaAbsoluteInWatt != null){
			this.setDeltaAbsoluteWatt(deltaAbsoluteInWatt);
		}

		if (timePeriodForLiveBit != null){
			this.setTimePeriodForLiveBit(timePeriodForLiveBit);
		}
		
	}
	
	
	/*
	 * GETTERS + SETTERS
	 */

	public void setDeltaMechanism(DeltaMechanism deltaMechanism){
		this.deltaMechanism = deltaMechanism;
	}
	public DeltaMechanism getDeltaMechanism(){
		return this.deltaMechanism;
	}
	
	
	/**
	 * Is the acceptable absolute difference between key values for abstraction. Is,
	 * of course, only taken into account, if the variable deltaMechanism is set to
	 * absolute.
	 * @return	deltaAbsoluteWatt	in Watt
	 */
	public int getDeltaAbsoluteWatt() {
		return deltaAbsoluteWatt;
	}
	public void setDeltaAbsoluteWatt(int deltaAbsoluteWatt) {
		this.deltaAbsoluteWatt = deltaAbsoluteWatt;
	}
	

	
	/**
	 * Is the acceptable relative difference between key values used to emit a key value, if
	 * the percentage change of the current value to the previous one is above this value. 
	 * Is only taken into account, if the variable deltaMechanism is set to
	 * percentage.
	 * @return	deltaPercentage
	 */
	public float getDeltaPercentage() {
		return deltaPercentage;
	}
	public void setDeltaPercentage(float deltaPercentage) {
		this.deltaPercentage = deltaPercentage;
	}
	
	
	/**
	 * Use this for setting the maximum time the system shall be abstracting. 
	 * @param timePeriodForLiveBit in milliseconds
	 */
	public void setTimePeriodForLiveBit(long timePeriodForLiveBit){
		this.timePeriodForLiveBit = timePeriodForLiveBit;
	}
	
	/**
	 * @return Use this to get the currently set maximum time the system shall be abstracting. 
	 */
	public long getTimePeriodForLiveBit(){
		return this.timePeriodForLiveBit;
	}
	
	
	/*
	 * 	G E T   C O P Y 	O F   T H I S    C O N F I G U R A T I O N 
	 */
	
	public ScheduleTransformerKeyValueConfiguration getCopy(){
		// The no-argument constructor is used so every field, including the one not in effect for
		// the current mechanism, is copied explicitly; all fields are primitives or an enum, so
		// the copy shares no mutable state.
		ScheduleTransformerKeyValueConfiguration copy = new ScheduleTransformerKeyValueConfiguration();
		
		copy.setDeltaMechanism(this.getDeltaMechanism());
		copy.setDeltaAbsoluteWatt(this.getDeltaAbsoluteWatt());
		copy.setDeltaPercentage(this.getDeltaPercentage());
		copy.setTimePeriodForLiveBit(this.getTimePeriodForLiveBit());
		
		return copy;
	}
	
}
