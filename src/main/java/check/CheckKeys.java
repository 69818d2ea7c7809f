package check;

import java.util.ArrayList;
import java.util.List;

/** The feature codes this till's account has switched on, by group (A and F), as the server assigned them; empty until set. */
public class CheckKeys {
    public static List<Integer> codesA = new ArrayList<>();
    public static List<Integer> codesF = new ArrayList<>();
}
