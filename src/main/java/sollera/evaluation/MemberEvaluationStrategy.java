package sollera.evaluation;

/**
 * The evaluation strategy of a group member, kept per group evaluation strategy by the group tree nodes.
 */
public class MemberEvaluationStrategy {

}
