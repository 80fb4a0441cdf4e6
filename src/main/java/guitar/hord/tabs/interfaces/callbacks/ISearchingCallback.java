/*
 * Tells a listener that a search has finished, passing no result.
 */
package guitar.hord.tabs.interfaces.callbacks;

public interface ISearchingCallback
{
    void onSearchFinish();
}
