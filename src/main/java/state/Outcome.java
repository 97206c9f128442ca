package state;

/** Outcome of reading the web version document: Published (the version) or Rejected (why not). */
public abstract class Outcome {
}
