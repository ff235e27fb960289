// Stand-in for the parameters type of the Play services rule copied in unnamed/Rule.java (no served jar holds it
// under this name): what a Rule is configured with.
package unnamed;

public class RuleParams {
}
