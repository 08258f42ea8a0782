package dorrara;

public class MenuBuilder {
}
