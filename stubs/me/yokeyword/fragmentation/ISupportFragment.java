// Stand-in for Fragmentation (me.yokeyword), not served here: the fragment type accepted by start/loadRootFragment.
package me.yokeyword.fragmentation;

/**
 * Marker type for fragments that take part in Fragmentation stacks. Implementations must be
 * {@link androidx.fragment.app.Fragment}s; in this stand-in that means {@link SupportFragment}.
 */
public interface ISupportFragment {
    /** Result code for {@code setFragmentResult}, same value as {@code Activity.RESULT_OK}. */
    int RESULT_OK = -1;
}
