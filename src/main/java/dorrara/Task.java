/*
 * A unit of work run through execute, which takes no arguments and returns nothing; every other
 * class here implements it.
 */
package dorrara;

public interface Task {
	void execute();
}
