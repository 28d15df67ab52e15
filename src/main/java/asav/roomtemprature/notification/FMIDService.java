package asav.roomtemprature.notification;

/**
 * Empty class, not declared in the manifest; new FCM tokens arrive through FMService.onNewToken.
 */
public class FMIDService {

}
