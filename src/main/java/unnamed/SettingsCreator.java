/*
 * Validates the object header to learn where the object ends, then reads field headers until that
 * position. Field ids 2 to 6 fill the url, position, limit, keepAlive and websocket values, and
 * unknown ids are skipped. AdSettings is built after an end check.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/* Reads {@link AdSettings} from a parcel by field id. */
public final class SettingsCreator implements Parcelable.Creator {

   @Override
   public final Object[] newArray(int size) {
      return new AdSettings[size];
   }

   @Override
   public final Object createFromParcel(Parcel in) {
      int totalLength = ParcelReader.validateObjectHeader(in);
      // Fields missing from the parcel keep these defaults: 0, false and null.
      int position = 0;
      int limit = 0;
      boolean keepAlive = false;
      boolean websocket = false;
      String url = null;
      while(in.dataPosition() < totalLength) {
         int readLength = ParcelReader.readHeader(in);
         // The id comes from each field header, so fields may arrive in any order, and a repeated
         // id overwrites the earlier value.
         switch (ParcelReader.getFieldId(readLength)) {
            case 2:
               url = ParcelReader.createString(in, readLength);
               break;
            case 3:
               position = ParcelReader.readInt(in, readLength);
               break;
            case 4:
               limit = ParcelReader.readInt(in, readLength);
               break;
            case 5:
               keepAlive = ParcelReader.readBoolean(in, readLength);
               break;
            case 6:
               websocket = ParcelReader.readBoolean(in, readLength);
               break;
            default:
               // Unknown ids are skipped by their length, so extra fields don't stop parsing.
               ParcelReader.skipUnknownField(in, readLength);
         }
      }

      // Checks that reading ended exactly at the end position from the header.
      ParcelReader.ensureAtEnd(in, totalLength);
      return new AdSettings(url, position, limit, keepAlive, websocket);
   }
}
