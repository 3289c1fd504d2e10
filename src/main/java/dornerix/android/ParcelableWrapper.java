/*
 * Carries any Serializable object through a Parcel. writeToParcel stores it with
 * writeSerializable, and CREATOR rebuilds a wrapper through the private Parcel constructor, which
 * reads it back with readSerializable.
 */
package dornerix.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelableWrapper implements Parcelable {
	/**
	 * Android finds this public static field by its name CREATOR when it reads instances back from
	 * a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new WrapperCreator();
	public Serializable serializable;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return serializable.toString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeSerializable(serializable);
	}

	public ParcelableWrapper(Serializable serializable) {
		this.serializable = serializable;
	}

	private ParcelableWrapper(Parcel parcel) {
		serializable = parcel.readSerializable();
	}

	private static class WrapperCreator implements Parcelable.Creator {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new ParcelableWrapper(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new ParcelableWrapper[size];
		}
	}
}
