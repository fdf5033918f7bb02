/*
 * Holds one student's login record as six public string fields and makes it Parcelable, so it can
 * be passed between Android components. The Parcel constructor rebuilds an object from the same
 * six strings that writeToParcel writes.
 */
package pritevo.st.judes.high.school.madhyamgram.kolkata.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginModel implements Parcelable {

    public String loginId;
    public String studentId;
    public String studentName;
    public String className;
    public String sectionName;
    public String institutionName;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, loginId first and
     * institutionName last; changing the order on only one side silently swaps values between
     * fields.
     */
    protected LoginModel(Parcel in) {
        loginId = in.readString();
        studentId = in.readString();
        studentName = in.readString();
        className = in.readString();
        sectionName = in.readString();
        institutionName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild LoginModel objects and arrays from a
     * Parcel.
     */
    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };

    /**
     * Leaves every field null; LoginParser fills the fields directly after construction.
     */
    public LoginModel() {

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(loginId);
        dest.writeString(studentId);
        dest.writeString(studentName);
        dest.writeString(className);
        dest.writeString(sectionName);
        dest.writeString(institutionName);

    }
}
