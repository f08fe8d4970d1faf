package ui.ebenny.com.base.bus;

/**
 * The event type that BaseRxBusActivity and BaseRxBusFragment subscribe to on RxBus.
 */
public class RxBusMessageBean {
}
