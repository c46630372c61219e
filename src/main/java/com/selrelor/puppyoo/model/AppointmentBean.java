/*
 * Carries one robot appointment between screens as a Parcelable. The outer bean holds a repeat
 * count and two Entry objects, one for the "on" action and one for the "off" action, and each
 * Entry flattens its five fields in a fixed order. Writing and reading must match field for field.
 * The outer bean writes its int first and then each Entry as a nested parcelable, so Entry's own
 * CREATOR rebuilds them.
 */
package com.selrelor.puppyoo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One appointment of a robot as the screens show it: its repeat count and its "on" or "off"
 * action, each at a local time on the days of its flag (a bit per day, Monday first).
 */
public class AppointmentBean implements Parcelable {
    /**
     * Kept exactly as the constructor or the parcel gives it, since nothing here bounds or checks
     * the count.
     */
    private int repeat_times;
    private Entry on;
    private Entry off;

    public AppointmentBean(int repeatTimes, Entry on, Entry off) {
        this.repeat_times = repeatTimes;
        this.on = on;
        this.off = off;
    }

    public int getRepeat_times() {
        return repeat_times;
    }

    public Entry getOn() {
        return on;
    }

    public Entry getOff() {
        return off;
    }

    /** One timed action: its id in the cloud, lamp, days and local time. */
    public static class Entry implements Parcelable {
        private final String appointment_id;
        private final String bed_lamp_key;
        private final int show_flag;
        private final int show_hour;
        private final int show_minute;

        public Entry(String appointmentId, String bedLampKey, int showFlag, int showHour, int showMinute) {
            appointment_id = appointmentId;
            bed_lamp_key = bedLampKey;
            show_flag = showFlag;
            show_hour = showHour;
            show_minute = showMinute;
        }

        /**
         * Reads in exactly the order writeToParcel writes: the id and lamp key strings, then flag,
         * hour and minute. Reordering either side shifts every later field, so a wrong value is
         * read with no error.
         */
        protected Entry(Parcel in) {
            this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt());
        }

        public String getAppointment_id() {
            return appointment_id;
        }

        public String getBed_lamp_key() {
            return bed_lamp_key;
        }

        public int getShow_flag() {
            return show_flag;
        }

        public int getShow_hour() {
            return show_hour;
        }

        public int getShow_minute() {
            return show_minute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appointment_id);
            dest.writeString(bed_lamp_key);
            dest.writeInt(show_flag);
            dest.writeInt(show_hour);
            dest.writeInt(show_minute);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel.readParcelable reaches this through Entry's class loader when the AppointmentBean
         * parcel constructor rebuilds on and off.
         */
        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }

    /**
     * Mirrors writeToParcel: the repeat count, then on, then off. Passing Entry's class loader
     * lets readParcelable find Entry.CREATOR. An entry that was null when written with
     * writeParcelable reads back as null.
     */
    protected AppointmentBean(Parcel in) {
        repeat_times = in.readInt();
        on = in.readParcelable(Entry.class.getClassLoader());
        off = in.readParcelable(Entry.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(repeat_times);
        // on is written before off, and the parcel constructor reads them in that same order, so
        // swapping these lines would swap the two actions.
        dest.writeParcelable(on, flags);
        dest.writeParcelable(off, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppointmentBean> CREATOR = new Creator<AppointmentBean>() {
        @Override
        public AppointmentBean createFromParcel(Parcel in) {
            return new AppointmentBean(in);
        }

        @Override
        public AppointmentBean[] newArray(int size) {
            return new AppointmentBean[size];
        }
    };
}
