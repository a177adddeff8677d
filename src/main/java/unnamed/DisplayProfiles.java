/*
 * Keeps display settings per screen size by suffixing each base preference key with "|" and a size
 * key such as "1080x2400", shorter side first. Reads fall back from the profile key to the bare
 * legacy key. Legacy keys can be migrated once into the current size's profile. A profile stored
 * for another size with the same aspect ratio can be scaled and copied over. getProfileSizes
 * recovers every size that has a profile value or a manual-flag key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Shared storage helpers for per-screen-size cutout and seek-glow profiles. */
public abstract class DisplayProfiles {

   /**
    * Subset of the profile keys that hold seek glow values.
    */
   public static final String[] SEEK_GLOW_KEYS = {
         "seekGlowX",
         "seekGlowY",
         "seekGlowSizeX",
         "seekGlowSizeY",
         "seekGlowEdgeScreen"
   };

   /**
    * Every base key belonging to a profile; the first five repeat SEEK_GLOW_KEYS and the rest hold
    * cutout values.
    */
   public static final String[] PROFILE_KEYS = {
         "seekGlowX",
         "seekGlowY",
         "seekGlowSizeX",
         "seekGlowSizeY",
         "seekGlowEdgeScreen",
         "pref_cutout_left",
         "pref_cutout_right",
         "pref_cutout_top",
         "pref_cutout_bottom",
         "pref_cutout_bottom2",
         "pref_cutout_res_width",
         "pref_cutout_res_height"
   };

   public static String getScreenSizeKey(Context context) {
      try {
         Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
         Point realSize = new Point();
         display.getRealSize(realSize);
         // Orders the real size as min by max so rotation keeps the key stable: 2400 by 1080 and
         // 1080 by 2400 both give "1080x2400".
         int first = Math.min(realSize.x, realSize.y);
         int second = Math.max(realSize.x, realSize.y);
         if (first > 0 && second > 0) {
            return first + "x" + second;
         }
      } catch (Exception ignored) {
      }
      // Any exception or a zero side gives "unknown", which then serves as a size key of its own.
      return "unknown";
   }

   public static int getProfileInt(SharedPreferences settings, Context context, String baseKey, int defaultValue) {
      String profileKey = profileKey(context, baseKey);
      // Checked with contains so a stored profile value wins even when it equals the default;
      // otherwise the unsuffixed legacy key is read.
      if (settings.contains(profileKey)) {
         return settings.getInt(profileKey, defaultValue);
      }
      return settings.getInt(baseKey, defaultValue);
   }

   public static void putProfileInt(SharedPreferences.Editor editor, Context context, String baseKey, int value) {
      editor.putInt(profileKey(context, baseKey), value);
   }

   /**
    * Example: base "pref_cutout_left" on a 1080x2400 screen gives "pref_cutout_left|1080x2400".
    */
   public static String profileKey(Context context, String baseKey) {
      return baseKey + "|" + getScreenSizeKey(context);
   }

   /**
    * True while any unsuffixed key from PROFILE_KEYS is still stored.
    */
   public static boolean hasLegacyKeys(SharedPreferences settings) {
      for (String key : PROFILE_KEYS) {
         if (settings.contains(key)) {
            return true;
         }
      }
      return false;
   }

   public static boolean hasProfileForCurrentScreen(SharedPreferences settings, Context context) {
      return hasProfileForSize(settings, getScreenSizeKey(context));
   }

   public static boolean hasProfileForSize(SharedPreferences settings, String sizeKey) {
      String suffix = "|" + sizeKey;
      for (String key : PROFILE_KEYS) {
         if (settings.contains(key + suffix)) {
            return true;
         }
      }
      // A size also counts as having a profile when only its manual flag is stored.
      return settings.contains("displayProfileManual" + suffix);
   }

   public static boolean isManualProfile(SharedPreferences settings, Context context) {
      return settings.getBoolean("displayProfileManual|" + getScreenSizeKey(context), false);
   }

   public static void putManualFlag(SharedPreferences.Editor editor, Context context, boolean manual) {
      editor.putBoolean("displayProfileManual|" + getScreenSizeKey(context), manual);
   }

   public static boolean isProfileKey(String key) {
      for (String profileKey : PROFILE_KEYS) {
         if (profileKey.equals(key)) {
            return true;
         }
      }
      return false;
   }

   public static List<String> getProfileSizes(SharedPreferences settings) {
      // LinkedHashSet drops duplicate sizes and keeps the order of getAll's key set.
      Set<String> sizes = new LinkedHashSet<>();
      for (String key : settings.getAll().keySet()) {
         int separator = key.indexOf('|');
         // Keys without "|" or starting with it are skipped, and only profile base keys and the
         // manual flag contribute a size.
         if (separator <= 0) {
            continue;
         }
         String baseKey = key.substring(0, separator);
         if (!"displayProfileManual".equals(baseKey) && !isProfileKey(baseKey)) {
            continue;
         }
         sizes.add(key.substring(separator + 1));
      }
      return new ArrayList<>(sizes);
   }

   /**
    * Splits at the first 'x', so "1080x2400" gives {1080, 2400}. A missing 'x' makes substring
    * throw, so keys such as "unknown" yield null, as do non-positive sides.
    */
   public static int[] parseScreenSize(String sizeKey) {
      try {
         int separator = sizeKey.indexOf('x');
         int width = Integer.parseInt(sizeKey.substring(0, separator));
         int height = Integer.parseInt(sizeKey.substring(separator + 1));
         return width > 0 && height > 0 ? new int[]{width, height} : null;
      } catch (Exception ignored) {
         return null;
      }
   }

   /** Copies a stored profile of another size with the same aspect ratio, scaled to the current screen. */
   public static boolean copyProfileFromSimilarSize(SharedPreferences settings, Context context) {
      String currentSize = getScreenSizeKey(context);
      int[] currentResolution = parseScreenSize(currentSize);
      if (currentResolution == null) {
         return false;
      }

      for (String sourceSize : getProfileSizes(settings)) {
         if (sourceSize.equals(currentSize)) {
            continue;
         }

         int[] sourceResolution = parseScreenSize(sourceSize);
         if (sourceResolution == null) {
            continue;
         }

         double currentRatio = (double)currentResolution[0] / (double)currentResolution[1];
         double sourceRatio = (double)sourceResolution[0] / (double)sourceResolution[1];
         // Ratios within 0.01 match; for example, 1080x2400 and 720x1600 are both 0.45.
         if (Math.abs(currentRatio - sourceRatio) > 0.01d) {
            continue;
         }

         // Scales by the shorter side: copying from 720x1600 to 1080x2400 gives 1.5, so a stored
         // 40 becomes 60.
         float scale = (float)currentResolution[0] / (float)sourceResolution[0];
         SharedPreferences.Editor editor = settings.edit();
         boolean copied = false;
         for (String key : PROFILE_KEYS) {
            String sourceKey = key + "|" + sourceSize;
            if (!settings.contains(sourceKey)) {
               continue;
            }

            int value = settings.getInt(sourceKey, 0);
            // The edge screen value is copied as is; every other value is multiplied by scale and
            // rounded.
            if (!"seekGlowEdgeScreen".equals(key)) {
               value = Math.round((float)value * scale);
            }
            editor.putInt(profileKey(context, key), value);
            copied = true;
         }

         // Stops at the first similar size that yields any value; a matching size with no stored
         // profile values is passed over.
         if (copied) {
            editor.apply();
            return true;
         }
      }

      return false;
   }

   /** Copies the legacy display keys to the current screen's profile and marks them as assigned. */
   public static void migrateLegacy(SharedPreferences settings, Context context) {
      SharedPreferences.Editor editor = settings.edit();
      for (String key : PROFILE_KEYS) {
         if (settings.contains(key)) {
            putProfileInt(editor, context, key, settings.getInt(key, 0));
         }
      }
      // Once this flag is set, later calls to applyLegacyCutoutMigration return false straight
      // away.
      editor.putBoolean("displayProfileLegacyAssigned", true);
      editor.apply();
   }

   /** Migrates the legacy keys when the stored cutout matches the given cutout bounds or panel center. */
   public static boolean applyLegacyCutoutMigration(SharedPreferences settings,
         Context context, Rect cutoutBounds, int panelWidth) {
      // Runs at most once, and only while some legacy key is present.
      if (settings.getBoolean("displayProfileLegacyAssigned", false) || !hasLegacyKeys(settings)) {
         return false;
      }

      // With no stored left and right cutout there is nothing to compare, so the legacy keys are
      // migrated unconditionally.
      if (!settings.contains("pref_cutout_left") || !settings.contains("pref_cutout_right")) {
         migrateLegacy(settings, context);
         return true;
      }

      int legacyLeft = settings.getInt("pref_cutout_left", -1);
      int legacyRight = settings.getInt("pref_cutout_right", -1);
      // Matches when both stored edges lie within 8 pixels of the current cutout bounds.
      if (cutoutBounds != null
            && Math.abs(cutoutBounds.left - legacyLeft) <= 8
            && Math.abs(cutoutBounds.right - legacyRight) <= 8) {
         migrateLegacy(settings, context);
         return true;
      }

      // Otherwise the stored cutout center must lie within a twentieth of the panel width from the
      // panel center; for a width of 1080 that is 540 plus or minus 54.
      int legacyCenter = (legacyLeft + legacyRight) / 2;
      if (panelWidth > 0 && Math.abs(legacyCenter - panelWidth / 2) <= panelWidth / 20) {
         migrateLegacy(settings, context);
         return true;
      }
      return false;
   }

   /**
    * Strips the "|size" suffix; a key without one comes back unchanged, and null stays null.
    */
   public static String baseKey(String key) {
      if (key == null) {
         return null;
      }
      int separator = key.indexOf('|');
      return separator < 0 ? key : key.substring(0, separator);
   }
}
