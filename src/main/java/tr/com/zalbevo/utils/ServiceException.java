package tr.com.zalbevo.utils;

// A request the service cannot carry out
public class ServiceException extends Exception {
}
