/*
 * Each constant pairs a robot model with the text its thing names start with, held in prefix.
 */
package app.robot.base.model;

/** Robot models told apart by the start of their thing names. */
public enum RobotType {
    ROBOT_R_35("R35"),
    BED_LAMP("Lamp"),
    PLUG("Plug");

    public final String prefix;

    RobotType(String prefix) {
        this.prefix = prefix;
    }
}
