package asav.roomtemprature.notification;

/**
 * Declares no fields or methods.
 */
public class FMIDService {

}
