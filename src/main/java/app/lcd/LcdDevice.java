package app.lcd;

/** A customer display attached to the till: a text LCD or a row of number lights. */
public interface LcdDevice {

    void clear();

    void sendData(String type, String num, String lightNums);
}
