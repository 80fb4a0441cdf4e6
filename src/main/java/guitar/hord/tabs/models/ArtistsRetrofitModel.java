/*
 * Holds an artist list response as Gson reads it: the JSON key objects fills the list and
 * objects_count fills the count. The no-argument constructor leaves the list null and the count 0
 * until Gson or a setter fills them.
 */
package guitar.hord.tabs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArtistsRetrofitModel implements Serializable
{
    @Expose
    @SerializedName("objects")
    private List<ArtistModel> mArtists;

    @Expose
    @SerializedName("objects_count")
    private int mCount;

    public ArtistsRetrofitModel(List<ArtistModel> artists, int count)
    {
        this.mArtists = artists;
        this.mCount = count;
    }

    public ArtistsRetrofitModel()
    {
    }

    public List<ArtistModel> getArtists()
    {
        return mArtists;
    }

    public void setArtists(List<ArtistModel> artists)
    {
        this.mArtists = artists;
    }

    public int getCount()
    {
        return mCount;
    }

    public void setCount(int count)
    {
        this.mCount = count;
    }
}
