/*
 * Builds the request body for adding a timed action, with setters only. ThingShadowBean, StateBean
 * and DesiredBean nest the desired state three levels deep, and LampDesiredBean adds colour values
 * to the innermost level. Field names serve as the JSON keys, so renaming a field changes the body
 * the function receives.
 */
package com.selrelor.puppyoo.model.lambda;

/**
 * Request of Puppyoo_User_Add_Auto_By_Thing: a timed action of a robot (the time in UTC, the days
 * it repeats on, the state its shadow is set to then).
 */
public class AddBespokeRequest {
    private String Room_Id;
    private String Family_Id;
    private String Identity_Id;
    private String Thing_Name;
    /**
     * Primitive ints left unset are sent as 0, so a request that never calls setAuto_Hour or
     * setAuto_Minute schedules 00:00 UTC.
     */
    private int Auto_Hour;
    private int Auto_Minute;
    private String Auto_OnOff;
    private int Repeat_Flag;
    private int Repeat_Times;
    private String Bed_Lamp_Key;
    private ThingShadowBean Thing_Shadow;

    public void setRoom_Id(String Room_Id) {
        this.Room_Id = Room_Id;
    }

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setAuto_Hour(int Auto_Hour) {
        this.Auto_Hour = Auto_Hour;
    }

    public void setAuto_Minute(int Auto_Minute) {
        this.Auto_Minute = Auto_Minute;
    }

    public void setAuto_OnOff(String Auto_OnOff) {
        this.Auto_OnOff = Auto_OnOff;
    }

    public void setRepeat_Flag(int Repeat_Flag) {
        this.Repeat_Flag = Repeat_Flag;
    }

    public void setRepeat_Times(int Repeat_Times) {
        this.Repeat_Times = Repeat_Times;
    }

    public void setBed_Lamp_Key(String Bed_Lamp_Key) {
        this.Bed_Lamp_Key = Bed_Lamp_Key;
    }

    public void setThing_Shadow(ThingShadowBean Thing_Shadow) {
        this.Thing_Shadow = Thing_Shadow;
    }

    /** The shadow document the cloud applies at the time: {"state":{"desired":{...}}}. */
    public static class ThingShadowBean {
        /**
         * Any level may be left null; AutoBean.getWorking_status checks every level before reading
         * the innermost value.
         */
        private StateBean state;

        public StateBean getState() {
            return state;
        }

        public void setState(StateBean state) {
            this.state = state;
        }

        public static class StateBean {
            /**
             * Declared as DesiredBean but may hold a LampDesiredBean. Gson serializes a field by
             * its runtime type, so the colour values then appear beside working_status inside
             * desired.
             */
            private DesiredBean desired;

            public DesiredBean getDesired() {
                return desired;
            }

            public void setDesired(DesiredBean desired) {
                this.desired = desired;
            }

            public static class DesiredBean {
                private String working_status;

                public String getWorking_status() {
                    return working_status;
                }

                public void setWorking_status(String working_status) {
                    this.working_status = working_status;
                }
            }

            /** A lamp's state also carries its colour. */
            public static class LampDesiredBean extends DesiredBean {
                private int color_red_value;
                private int color_green_value;
                private int color_blue_value;

                public void setColor_red_value(int color_red_value) {
                    this.color_red_value = color_red_value;
                }

                public void setColor_green_value(int color_green_value) {
                    this.color_green_value = color_green_value;
                }

                public void setColor_blue_value(int color_blue_value) {
                    this.color_blue_value = color_blue_value;
                }
            }
        }
    }
}
