/*
 * Carries one vehicle's tracking snapshot between Android components as a Parcelable: three int
 * counters and thirteen Strings covering name, status, position, address, and fuel and odometer
 * levels. writeToParcel writes all sixteen fields in a fixed order. readFromParcel, reached
 * through the Parcel constructor that CREATOR calls, reads them back in that same order. toString
 * lists every field on its own line for logging.
 */
package com.cylero.android.app.viewer.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleVo implements Parcelable {

  private int    sVehcileId;
  private int    sVehicleGoeZoneCount;
  private int    sVehicleLiveTrack;
  private String sVehicleName;
  private String sVehicleStatus;
  private String sVehicleSpeed;
  private String sVehicleIme;
  private String sVehicleac;
  private String sVehicleIgination;
  private String sVehicleTrackdate;
  private String sVehicleLatitude;
  private String sVehicleLongitude;
  private String sVehicleAddress;
  private String sVehicleAddressFromGoogleLatLng;
  /**
   * These start as empty strings rather than null. The fourteen-argument constructor does not set
   * them, so they stay empty until their setters run or a Parcel supplies them.
   */
  private String sVehicleFuelLevel  = "";
  private String sOdometerLevel       = "";


  /**
   * Leaves the ints at 0, the other Strings null, and fuel and odometer empty.
   */
  public VehicleVo() {        
  }

  /**
   * Takes every field except fuel and odometer level, which keep their empty-string defaults.
   */
  public VehicleVo(int sVehcileId, int sVehicleGoeZoneCount,
      int sVehicleLiveTrack, String sVehicleName, String sVehicleStatus,
      String sVehicleSpeed, String sVehicleIme, String sVehicleac,
      String sVehicleIgination, String sVehicleTrackdate, String sVehicleLatitude,
      String sVehicleLongitude, String sVehicleAddress, String sVehicleAddressFromGoogleLatLng) {
    this.sVehcileId = sVehcileId;
    this.sVehicleGoeZoneCount = sVehicleGoeZoneCount;
    this.sVehicleLiveTrack = sVehicleLiveTrack;
    this.sVehicleName = sVehicleName;
    this.sVehicleStatus = sVehicleStatus;
    this.sVehicleSpeed = sVehicleSpeed;
    this.sVehicleIme = sVehicleIme;
    this.sVehicleac = sVehicleac;
    this.sVehicleIgination = sVehicleIgination;
    this.sVehicleTrackdate = sVehicleTrackdate;
    this.sVehicleLatitude = sVehicleLatitude;
    this.sVehicleLongitude = sVehicleLongitude;
    this.sVehicleAddress = sVehicleAddress;
    this.sVehicleAddressFromGoogleLatLng = sVehicleAddressFromGoogleLatLng;
  }

  /**
   * Called by CREATOR; all state comes from the Parcel through readFromParcel.
   */
  public VehicleVo(Parcel in) {
     readFromParcel(in);
  }
  
  private void readFromParcel (Parcel in){
    // Reads must follow writeToParcel exactly: three ints, then thirteen Strings, in declaration
    // order. A mismatch silently shifts values into the wrong fields. Any exception is printed and
    // swallowed, so the fields read so far stay set and the rest keep their defaults.
    try {
      this.sVehcileId = in.readInt();
      this.sVehicleGoeZoneCount = in.readInt();
      this.sVehicleLiveTrack = in.readInt();
      this.sVehicleName = in.readString();
      this.sVehicleStatus = in.readString();
      this.sVehicleSpeed = in.readString();
      this.sVehicleIme = in.readString();
      this.sVehicleac = in.readString();
      this.sVehicleIgination = in.readString();
      this.sVehicleTrackdate = in.readString();
      this.sVehicleLatitude = in.readString();
      this.sVehicleLongitude = in.readString();
      this.sVehicleAddress = in.readString();
      this.sVehicleAddressFromGoogleLatLng = in.readString();
      this.sVehicleFuelLevel = in.readString();
      this.sOdometerLevel     = in.readString();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // This order is the layout that readFromParcel expects. A new field must go into the same
    // position in both methods. Exceptions are printed and not rethrown, so a write that fails
    // partway leaves only the fields written before it in the parcel.
    try {
      dest.writeInt(sVehcileId);
      dest.writeInt(sVehicleGoeZoneCount);
      dest.writeInt(sVehicleLiveTrack);
      dest.writeString(sVehicleName);
      dest.writeString(sVehicleStatus);
      dest.writeString(sVehicleSpeed);
      dest.writeString(sVehicleIme);
      dest.writeString(sVehicleac);
      dest.writeString(sVehicleIgination);
      dest.writeString(sVehicleTrackdate);
      dest.writeString(sVehicleLatitude);
      dest.writeString(sVehicleLongitude);
      dest.writeString(sVehicleAddress);
      dest.writeString(sVehicleAddressFromGoogleLatLng);
      dest.writeString(sVehicleFuelLevel);
      dest.writeString(sOdometerLevel);
    } catch (Exception e) {
      e.printStackTrace();
    }

  
  }
  /** Static field used to regenerate object, individually or as arrays */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
      // createFromParcel builds the object through the Parcel constructor; newArray only allocates
      // an array of the requested size with every slot null.
      public VehicleVo createFromParcel(Parcel pc) {
          return new VehicleVo(pc);
      }
      public VehicleVo[] newArray(int size) {
          return new VehicleVo[size];
      }
  };
  
  @Override
  public String toString() {    
    // Builds the text by repeated String concatenation, one labelled line per field in the same
    // order as the parcel layout; null Strings print as the word null.
    String vehicleDetails = "";  
    vehicleDetails = vehicleDetails + "\n VehicleId :: "+sVehcileId;
    vehicleDetails = vehicleDetails + "\n VehicleGeoZoneCount :: "+sVehicleGoeZoneCount;
    vehicleDetails = vehicleDetails + "\n VehicleLiveTrack :: "+sVehicleLiveTrack;
    vehicleDetails = vehicleDetails + "\n VehicleName :: "+sVehicleName;
    vehicleDetails = vehicleDetails + "\n VehicleStatus :: "+sVehicleStatus;
    vehicleDetails = vehicleDetails + "\n VehicleSpeed :: "+sVehicleSpeed;
    vehicleDetails = vehicleDetails + "\n VehicleIME:: "+sVehicleIme;
    vehicleDetails = vehicleDetails + "\n VehicleAC :: "+sVehicleac;
    vehicleDetails = vehicleDetails + "\n VehicleIgnition :: "+sVehicleIgination;
    vehicleDetails = vehicleDetails + "\n VehicleTrackDate :: "+sVehicleTrackdate;
    vehicleDetails = vehicleDetails + "\n VehicleLatitude :: "+sVehicleLatitude;
    vehicleDetails = vehicleDetails + "\n VehicleLongitude :: "+sVehicleLongitude;
    vehicleDetails = vehicleDetails + "\n VehicleAddress :: "+sVehicleAddress;
    vehicleDetails =
        vehicleDetails + "\n VehicleAddressFromGoogleLatLng :: "
            + sVehicleAddressFromGoogleLatLng;
    vehicleDetails = vehicleDetails + "\n VehicleFuelLevel :: "+sVehicleFuelLevel;
    vehicleDetails = vehicleDetails + "\n VehicleOdometerReading :: "+sOdometerLevel;
    return vehicleDetails;
  }

  @Override
  public int describeContents() {
    // Returns 0 because the flattened data holds no file descriptors or other special objects.
    return 0;
  }

  /**
   * The getter and setter spell the id as Vehcile, matching the field name, and callers must use
   * that spelling.
   */
  public int getsVehcileId() {
    return sVehcileId;
  }

  public void setsVehcileId(int sVehcileId) {
    this.sVehcileId = sVehcileId;
  }

  public int getsVehicleGoeZoneCount() {
    return sVehicleGoeZoneCount;
  }

  public void setsVehicleGoeZoneCount(int sVehicleGoeZoneCount) {
    this.sVehicleGoeZoneCount = sVehicleGoeZoneCount;
  }

  public int getsVehicleLiveTrack() {
    return sVehicleLiveTrack;
  }

  public void setsVehicleLiveTrack(int sVehicleLiveTrack) {
    this.sVehicleLiveTrack = sVehicleLiveTrack;
  }

  public String getsVehicleName() {
    return sVehicleName;
  }

  public void setsVehicleName(String sVehicleName) {
    this.sVehicleName = sVehicleName;
  }

  public String getsVehicleStatus() {
    return sVehicleStatus;
  }

  public void setsVehicleStatus(String sVehicleStatus) {
    this.sVehicleStatus = sVehicleStatus;
  }

  public String getsVehicleSpeed() {
    return sVehicleSpeed;
  }

  public void setsVehicleSpeed(String sVehicleSpeed) {
    this.sVehicleSpeed = sVehicleSpeed;
  }

  public String getsVehicleIme() {
    return sVehicleIme;
  }

  public void setsVehicleIme(String sVehicleIme) {
    this.sVehicleIme = sVehicleIme;
  }

  public String getsVehicleac() {
    return sVehicleac;
  }

  public void setsVehicleac(String sVehicleac) {
    this.sVehicleac = sVehicleac;
  }

  public String getsVehicleIgination() {
    return sVehicleIgination;
  }

  public void setsVehicleIgination(String sVehicleIgination) {
    this.sVehicleIgination = sVehicleIgination;
  }

  public String getsVehicleTrackdate() {
    return sVehicleTrackdate;
  }

  public void setsVehicleTrackdate(String sVehicleTrackdate) {
    this.sVehicleTrackdate = sVehicleTrackdate;
  }

  public String getsVehicleLatitude() {
    return sVehicleLatitude;
  }

  public void setsVehicleLatitude(String sVehicleLatitude) {
    this.sVehicleLatitude = sVehicleLatitude;
  }

  public String getsVehicleLongitude() {
    return sVehicleLongitude;
  }

  public void setsVehicleLongitude(String sVehicleLongitude) {
    this.sVehicleLongitude = sVehicleLongitude;
  }

  public String getsVehicleAddress() {
    return sVehicleAddress;
  }

  public void setsVehicleAddress(String sVehicleAddress) {
    this.sVehicleAddress = sVehicleAddress;
  }

  public String getsVehicleAddressFromGoogleLatLng() {
    return sVehicleAddressFromGoogleLatLng;
  }

  public void setsVehicleAddressFromGoogleLatLng(String sVehicleAddressFromGoogleLatLng) {
    this.sVehicleAddressFromGoogleLatLng = sVehicleAddressFromGoogleLatLng;
  }

  public void setsVehicleFuelLevel(String fuelLevel) {
    this.sVehicleFuelLevel = fuelLevel;

  }

  public String getsVehicleFuelLevel() {
    return sVehicleFuelLevel;
  }
  public void setsOdometerLevel(String odometerReading) {
    this.sOdometerLevel = odometerReading;
  }

  /**
   * Unlike its setter, this getter drops the s prefix, but both act on sOdometerLevel.
   */
  public String getOdometerLevel() {
    return sOdometerLevel;
  }

}
