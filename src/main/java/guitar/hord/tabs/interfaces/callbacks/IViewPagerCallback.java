package guitar.hord.tabs.interfaces.callbacks;

/**
 * Interface for ViewPager Fragment callbacks;
 */
public interface IViewPagerCallback
{
    /**
     * Called with the text to search for.
     */
    void onSearch(String searchText);

    void onCancel();
}
