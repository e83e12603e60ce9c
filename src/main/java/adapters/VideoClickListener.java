package adapters;

/**
 * The screen that hosts a VideoAdapter.
 */
public interface VideoClickListener {
}
