package dorrara;

public class World9 {
}
