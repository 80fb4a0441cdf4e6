/*
 * Holds a song list response as Gson reads it: the JSON key objects fills the list and
 * objects_count fills the count. The no-argument constructor leaves the list null and the count 0
 * until they are set.
 */
package guitar.hord.tabs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SongsRetrofitModel implements Serializable
{
    @Expose
    @SerializedName("objects")
    private List<Song> mSongs;

    @Expose
    @SerializedName("objects_count")
    private int mCount;

    public SongsRetrofitModel()
    {
    }

    public SongsRetrofitModel(List<Song> songs, int count)
    {
        this.mSongs = songs;
        this.mCount = count;
    }

    public List<Song> getSongs()
    {
        return mSongs;
    }

    public void setSongs(List<Song> songs)
    {
        this.mSongs = songs;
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
