/*
 * Abstract base type that lets different request payload objects share one array type.
 */
package sg.com.norberen.fuelmeupsg.request;

public abstract class Message {

}
