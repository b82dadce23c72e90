package values;

/**
 * Empty placeholder class.
 */
public class Placeholder {
}
