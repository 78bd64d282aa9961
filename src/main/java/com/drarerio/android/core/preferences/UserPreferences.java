/*
 * Stores small user settings and UI state in Android SharedPreferences, spread over several named
 * preference files. Some files hold more than one setting: LOCATION holds the last search point,
 * the last map position and zoom, and the map mode. Each setter opens its file, writes through an
 * editor and commits synchronously. Most getters read with a default, and the location and range
 * getters turn that default into null, meaning nothing was saved. Callers reach one shared
 * instance through getInstance, whose Context is kept for every later file lookup.
 */
package com.drarerio.android.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;

public class UserPreferences
{
  /**
   * Constants passed to getSharedPreferences below name whole preference files, so settings under
   * different file constants never share a file; the KEY_MAP_ constants are instead keys inside
   * the LOCATION file.
   */
  public static final String INDEX_KEY = "INDEXTYPE";
  public static final String ACTION_MENU_SELECTED_KEY = "ACTION_MENU_SELECTED_KEY";
  private static final String LOADING_SCREEN_KEY = "LOADING_SCREEN";
  private static final String EDUCATION_SCREEN_KEY = "EDUCATION_SCREEN";
  private static final String LOCATION = "LOCATION";
  private static final String LOCATION_RANGE = "LOCATION_RANGE";
  private static final String KEY_MAP_LAT = "mapLatitude";
  private static final String KEY_MAP_LONG = "mapLongitude";
  private static final String KEY_MAP_ZOOM_LEVEL = "mapZoomlevel";
  private static final String GENERIC_SELECTED_KEY = "GENERIC_SELECTED_KEY";
  private static final String GENERIC_SEARCH_VIEW_TYPE_KEY = "GENERIC_SEARCH_VIEW_TYPE_KEY";
  private static final String GENERIC_DETAIL_VIEW_TYPE_KEY = "GENERIC_DETAIL_VIEW_TYPE_KEY";
  private static final String RECENT_SEARCH_KEY = "RECENT_SEARCH";
  public static final String RECENT_PROPERTIES_KEY = "RECENT_PROPERTIES";
  public static final String MAP_KEY = "MAPUNIQUEID";
  public static final String USER_KEY = "USER_INFO"; 
  public static final String USER_ID = "userId";
  public static final String USER_NAME = "userName";
  public static final String LAST_SEARCH_KEY = "LAST_SEARCH_KEY";
  private static final String KEY_MAP_MODE = "mapMode";
  
  /**
   * Map mode values saved by setMapMode; getMapMode returns MODE_NAME when nothing has been saved.
   */
  public static final int MODE_FORCE_MY_LOCATION = 3;
  public static final int MODE_MY_LOCATION = 0;
  public static final int MODE_VIEWPORT = 1;
  public static final int MODE_NAME = 2;
  
  // detail view photo type values
  public static final int DETAIL_VIEW_TYPE_DEFAULT = 0;
  /**
   * Values for setDetailViewType; getDetailViewType returns DETAIL_VIEW_TYPE_DEFAULT when no type
   * was saved.
   */
  public static final int DETAIL_VIEW_TYPE_PHOTO = 1;
  public static final int DETAIL_VIEW_TYPE_MAP = 2;

  /**
   * Context used for every preference file lookup; the singleton keeps the one it was created
   * with.
   */
  private Context mContext;

  private static UserPreferences instance;

  public UserPreferences(Context c)
  {
    mContext = c;
  }

  /**
   * Creates the shared instance on the first call only; later calls return it and ignore their
   * Context argument. The public constructor still allows separate instances, which read the same
   * files.
   */
  public static UserPreferences getInstance(Context c)
  {
    if (instance == null)
      instance = new UserPreferences(c);

    return instance;
  }

  //Map UUID
  public void setMapUUID(String UUID)
  {
    // Mode 0 is Context.MODE_PRIVATE, the mode every file in this class is opened with.
    SharedPreferences pref = mContext.getSharedPreferences(MAP_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("MapUUID", UUID);
    editor.commit();
  }

  public String getMapUUID()
  {
    SharedPreferences pref = mContext.getSharedPreferences(MAP_KEY, 0);
    // Returns the string "empty" when no UUID has been saved.
    return pref.getString("MapUUID", "empty");
  }

  // Action Menu
  public void setActionMenuSelected(String selected)
  {
    SharedPreferences pref = mContext.getSharedPreferences(ACTION_MENU_SELECTED_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    // The string is stored as both key and value, so this file works as a set:
    // hasActionMenuSelected tests membership and removeActionMenuSelected deletes the entry.
    // Adding the same string twice still leaves one entry.
    editor.putString(selected, selected);
    editor.commit();
  }

  // Action Menu
  public void removeActionMenuSelected(String selected)
  {
    SharedPreferences pref = mContext.getSharedPreferences(ACTION_MENU_SELECTED_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.remove(selected);
    editor.commit();
  }

  // Action Menu
  public boolean hasActionMenuSelected(String selected)
  {
    SharedPreferences pref = mContext.getSharedPreferences(ACTION_MENU_SELECTED_KEY, 0);
    // Tests membership only; the stored value is never read.
    return pref.contains(selected);
  }

  // Action Menu
  public SharedPreferences getActionMenuSelected()
  {
    // Returns the whole file so callers can walk every selected entry rather than test one at a
    // time.
    return mContext.getSharedPreferences(ACTION_MENU_SELECTED_KEY, 0);
  }
  
  // Loading Screen
  public void setLoadingScreenSeen(boolean seen)
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOADING_SCREEN_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean("seen", seen);
    editor.commit();
  }

  public void clearLoadingScreenSeen()
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOADING_SCREEN_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    // Writes false rather than removing the key; getLoadingScreenSeen returns false in both cases.
    editor.putBoolean("seen", false);
    editor.commit();
  }

  public boolean getLoadingScreenSeen()
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOADING_SCREEN_KEY, 0);
    return pref.getBoolean("seen", false);
  }
  
  public void setLastIndexType(String indexType)
  {
    SharedPreferences pref = mContext.getSharedPreferences(INDEX_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("indexType", indexType);
    editor.commit();
  }

  public String getLastIndexType()
  {
    SharedPreferences pref = mContext.getSharedPreferences(INDEX_KEY, 0);
    // Defaults to "For Sale" when no index type has been saved.
    return pref.getString("indexType", "For Sale");
  }
  
  // Education Screen
  public void setEducationScreenSeen(boolean seen)
  {
    SharedPreferences pref = mContext.getSharedPreferences(EDUCATION_SCREEN_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean("seen", seen);
    editor.commit();
  }

  public void clearEducationScreenSeen()
  {
    SharedPreferences pref = mContext.getSharedPreferences(EDUCATION_SCREEN_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean("seen", false);
    editor.commit();
  }

  public boolean getEducationScreenSeen()
  {
    SharedPreferences pref = mContext.getSharedPreferences(EDUCATION_SCREEN_KEY, 0);
    return pref.getBoolean("seen", false);
  }
  
  // SRP Education Screen
  public void setSRPEducationScreenSeen(boolean seen)
  {
    SharedPreferences pref = mContext.getSharedPreferences(EDUCATION_SCREEN_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    // Lives in the same file as the education flag but under "srp_seen", so the two flags are set
    // and cleared independently.
    editor.putBoolean("srp_seen", seen);
    editor.commit();
  }

  public void clearSRPEducationScreenSeen()
  {
    SharedPreferences pref = mContext.getSharedPreferences(EDUCATION_SCREEN_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean("srp_seen", false);
    editor.commit();
  }

  public boolean getSRPEducationScreenSeen()
  {
    SharedPreferences pref = mContext.getSharedPreferences(EDUCATION_SCREEN_KEY, 0);
    return pref.getBoolean("srp_seen", false);
  }
  
  //has run before
  public void setHasRunBefore(boolean seen)
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOADING_SCREEN_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    // Kept in the loading-screen file next to "seen"; clearLoadingScreenSeen leaves this "has_run"
    // flag untouched.
    editor.putBoolean("has_run", seen);
    editor.commit();
  }

  public boolean hasRunBefore()
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOADING_SCREEN_KEY, 0);
    return pref.getBoolean("has_run", false);
  }

  //saves last location
  public void setLastSearchLocation(int resultLat, int resultLong)
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOCATION, 0);
    SharedPreferences.Editor editor = pref.edit();
    // Coordinates are stored as ints, as passed, under "latitude" and "longitude", separate from
    // the map position keys in the same file.
    editor.putInt("latitude", resultLat);
    editor.putInt("longitude", resultLong);
    editor.commit();

  }

  public void clearLastSearchLocation()
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOCATION, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.remove("latitude");
    editor.remove("longitude");
    editor.commit();

  }

  public int[] getLastSearchLocation()
  {
    int latitude = mContext.getSharedPreferences(LOCATION, 0).getInt("latitude", 0);
    int longitude = mContext.getSharedPreferences(LOCATION, 0).getInt("longitude", 0);

    // Zero is both the read default and a possible saved value, so a saved 0 in either coordinate
    // reads as nothing saved. For example, saving (40000000, 0) later returns null.
    if ((latitude == 0) || (longitude == 0))
    {
      return null;
    }

    return new int[] { latitude, longitude };
  }

  public void saveMapLastLocation(int resultLat, int resultLong, int zoomLevel)
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOCATION, 0);
    SharedPreferences.Editor editor = pref.edit();
    // Map position and zoom use their own keys in the LOCATION file, so they never overwrite the
    // last search location.
    editor.putInt(KEY_MAP_LAT, resultLat);
    editor.putInt(KEY_MAP_LONG, resultLong);
    editor.putInt(KEY_MAP_ZOOM_LEVEL, zoomLevel);
    editor.commit();
  }
  
  public int[] getMapLastLocation()
  {
    int latitude = mContext.getSharedPreferences(LOCATION, 0).getInt(KEY_MAP_LAT, -1000);
    int longitude = mContext.getSharedPreferences(LOCATION, 0).getInt(KEY_MAP_LONG, -1000);
    int zoomLevel = mContext.getSharedPreferences(LOCATION, 0).getInt(KEY_MAP_ZOOM_LEVEL, -1000);

    // -1000 is the read default that marks an unsaved value. When both coordinates are present the
    // result is {latitude, longitude, zoom}; otherwise it is null.
    if ((latitude != -1000) && (longitude != -1000))
    {
      return new int[] { latitude, longitude, zoomLevel };
    }

    return null;
  }
  
  public void setMapMode(int mode)
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOCATION, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putInt(KEY_MAP_MODE, mode);
    editor.commit();
  }
  
  public int getMapMode()
  {
    // Defaults to MODE_NAME (2) when no mode has been saved.
    int mode = mContext.getSharedPreferences(LOCATION, 0).getInt(KEY_MAP_MODE, MODE_NAME);
    return mode;
  }

  public void setSelected(String selected)
  {
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_SELECTED_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    // Uses the same string-as-key set pattern as the action menu entries, but in a separate file,
    // so the two sets never mix.
    editor.putString(selected, selected);
    editor.commit();
  }

  public void removeSelected(String selected)
  {
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_SELECTED_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.remove(selected);
    editor.commit();
  }

  public boolean hasSelected(String selected)
  {
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_SELECTED_KEY, 0);
    return pref.contains(selected);
  }

  public SharedPreferences getSelected()
  {
    return mContext.getSharedPreferences(GENERIC_SELECTED_KEY, 0);
  }

  public void setSearchViewType(boolean isMap)
  {
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_SEARCH_VIEW_TYPE_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean("isMap", isMap);
    editor.commit();
  }

  public boolean isMapSearchViewType()
  {
    boolean isMap = true;
    
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_SEARCH_VIEW_TYPE_KEY, 0);
    // Until setSearchViewType is called this returns true, meaning the map view type.
    if (pref.contains("isMap"))
    {
      isMap = pref.getBoolean("isMap", true);
    }
    
    return isMap;
  }
  
  public void setDetailViewType(int viewType)
  {
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_DETAIL_VIEW_TYPE_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putInt("viewType", viewType);
    editor.commit();
  }
  
  public int getDetailViewType()
  {
    // Stays DETAIL_VIEW_TYPE_DEFAULT until setDetailViewType has been called.
    int viewType = DETAIL_VIEW_TYPE_DEFAULT;
    
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_DETAIL_VIEW_TYPE_KEY, 0);
    if (pref.contains("viewType"))
    {
      viewType = pref.getInt("viewType", DETAIL_VIEW_TYPE_DEFAULT);
    }
    
    return viewType;
  }
  
  public void setPhotoIndex(int idx)
  {
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_DETAIL_VIEW_TYPE_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    // The photo index shares the detail-view-type file with viewType and the filter flag, each
    // under its own key.
    editor.putInt("photoIndex", idx);
    editor.commit();
  }
  
  public int getPhotoIndex()
  {
    int photoIndex = 0;
    
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_DETAIL_VIEW_TYPE_KEY, 0);
    if (pref.contains("photoIndex"))
    {
      // Returns 0 until an index has been saved.
      photoIndex = pref.getInt("photoIndex", 0);
    }
    
    return photoIndex;
  }
  
  public void setIsFilterSearch(boolean isFilter)
  {
    DrarerioDebug.log("setIsFilterSearch *** isFilter = " + isFilter, 0);
    
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_DETAIL_VIEW_TYPE_KEY, 0);
    SharedPreferences.Editor editor = pref.edit();
    // Keyed by DrarerioBundle.IS_FILTER_SEARCH; getIsFilterSearch returns false until this has
    // been called.
    editor.putBoolean(DrarerioBundle.IS_FILTER_SEARCH, isFilter);
    editor.commit();
  }
  
  public boolean getIsFilterSearch()
  {
    boolean isFilterSearch = false;
    
    SharedPreferences pref = mContext.getSharedPreferences(GENERIC_DETAIL_VIEW_TYPE_KEY, 0);
    if (pref.contains(DrarerioBundle.IS_FILTER_SEARCH))
    {
      isFilterSearch = pref.getBoolean(DrarerioBundle.IS_FILTER_SEARCH, false);
    }
    
    DrarerioDebug.log("getIsFilterSearch *** isFilterSearch = " + isFilterSearch, 0);
    
    return isFilterSearch;
  }

  public void setLastMapLatLonRange(String latRange, String lonRange)
  {
    // Logs the ranges at level 1 before storing them.
    DrarerioDebug.log("UserPreferences *** setLastMapLatLonRange *** lat/long = " + latRange + ", " + lonRange, 1);
    SharedPreferences pref = mContext.getSharedPreferences(LOCATION_RANGE, 0);
    SharedPreferences.Editor editor = pref.edit();
    // Ranges are kept as strings exactly as passed; nothing here parses them.
    editor.putString("latRange", latRange);
    editor.putString("lonRange", lonRange);
    editor.commit();
  }
  
  public void clearLastMapLatLonRange()
  {
    SharedPreferences pref = mContext.getSharedPreferences(LOCATION_RANGE, 0);
    SharedPreferences.Editor editor = pref.edit();
    // Removing both keys makes getLastMapLatLonRange return null afterwards.
    editor.remove("latRange");
    editor.remove("lonRange");
    editor.commit();
  }
  
  public String[] getLastMapLatLonRange()
  {
    String latitude = mContext.getSharedPreferences(LOCATION_RANGE, 0).getString("latRange", "");
    String longitude = mContext.getSharedPreferences(LOCATION_RANGE, 0).getString("lonRange", "");

    DrarerioDebug.log("UserPreferences *** getLastMapLatLonRange *** lat/long = " + latitude + ", " + longitude, 1);
    
    // Both ranges must be non-empty. A missing key reads as "", so if either is missing or empty
    // the result is null; for example ("0.25", "") gives null.
    if (("".equals(latitude) == false) && ("".equals(longitude) == false))
    {
      return new String[] { latitude, longitude };
    }

    return null;
  }
  
}
