package com.bs.cloud.model.event;

/**
 * An appointment was booked: the booking screens close.
 */
public class AppointSubmitSuccessEvent {
}
