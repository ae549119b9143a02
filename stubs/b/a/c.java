package b.a;

/**
 * Stand-in for the guided-tour library's pointer (see f): a tour given one marks the middle of
 * the view it plays on with a white dot.
 */
public class c {
}
