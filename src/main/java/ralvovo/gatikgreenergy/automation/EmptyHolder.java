/*
 * Declares a final class with no members, so it holds no state and does nothing.
 */
package ralvovo.gatikgreenergy.automation;

final public class EmptyHolder
{
}
