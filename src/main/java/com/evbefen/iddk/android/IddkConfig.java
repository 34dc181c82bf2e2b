/*
 * Holds host-side connection settings: link type, logging, UART baud rate, reset on open and UART
 * flow control. Constructors and setInitValues fill them together, and the three-value forms turn
 * reset and flow control off. The single setters change one setting at a time.
 */
package com.evbefen.iddk.android;

public class IddkConfig {
	/**
	 * Can be shared with the caller, because the IddkCommStd constructor and
	 * setCommStd(IddkCommStd) store the given object itself.
	 */
	private IddkCommStd commStd;
	private boolean enableLog;
	private int uartBaudrate;
	private boolean resetOnOpenDevice;
	private boolean uartFlowControl;
	
	public IddkConfig()
	{
		this.enableLog = false;
		// The baud rate is kept exactly as given, including 0; nothing here checks it against the
		// link type.
		this.uartBaudrate = 0;
		this.commStd = new IddkCommStd();
		this.resetOnOpenDevice = false;
		this.uartFlowControl = false;
	}
	
	public IddkConfig( IddkCommStd commStd, boolean enable_log, int uart_bitrate )
	{
		this.commStd = commStd;
		this.enableLog = enable_log;
		this.uartBaudrate = uart_bitrate;
		this.resetOnOpenDevice = false;
		this.uartFlowControl = false;
	}
	
	public IddkConfig( int commStd, boolean enable_log, int uart_bitrate, boolean reset, boolean uart_flow_control )
	{
		// An invalid number goes through IddkCommStd(int), which prints the exception instead of
		// throwing, so construction still succeeds.
		this.commStd = new IddkCommStd(commStd);
		this.enableLog = enable_log;
		this.uartBaudrate = uart_bitrate;
		this.resetOnOpenDevice = reset;
		this.uartFlowControl = uart_flow_control;
	}
	
	public IddkConfig( int commStd, boolean enable_log, int uart_bitrate )
	{
		this.commStd = new IddkCommStd(commStd);
		this.enableLog = enable_log;
		this.uartBaudrate = uart_bitrate;
		this.resetOnOpenDevice = false;
		this.uartFlowControl = false;
	}
	
	public IddkCommStd getCommStd() {
		return this.commStd;
	}
	
	public int getUartBaudrate() {
		return this.uartBaudrate;
	}
	
	public boolean isEnableLog() {
		return this.enableLog;
	}
	
	public boolean isResetOnOpenDevice()
	{
		return this.resetOnOpenDevice;
	}
	
	public boolean isUartFlowControl()
	{
		return this.uartFlowControl;
	}
	
	public void setCommStd(int commStd) {
		// Changes the current IddkCommStd in place instead of replacing it, so any other holder of
		// that object also sees the new value.
		this.commStd.setValue(commStd);
	}
	
	public void setCommStd(IddkCommStd commStd) {
		this.commStd = commStd;
	}
	
	public void setEnableLog(boolean enableLog) {
		this.enableLog = enableLog;
	}
	
	public void setInitValues( int comm_std, boolean enable_log, int uart_bitrate )
	{
		this.commStd.setValue(comm_std);
		this.enableLog = enable_log;
		this.uartBaudrate = uart_bitrate;
		// The short form always sets these two flags back to false, even if they were turned on
		// earlier.
		this.resetOnOpenDevice = false;
		this.uartFlowControl = false;
	}
	
	public void setInitValues( int comm_std, boolean enable_log, int uart_bitrate, boolean reset, boolean uart_flow_control )
	{
		this.commStd.setValue(comm_std);
		this.enableLog = enable_log;
		this.uartBaudrate = uart_bitrate;
		this.resetOnOpenDevice = reset;
		this.uartFlowControl = uart_flow_control;
	}
	
	public void setResetOnOpenDevice( boolean reset )
	{
		this.resetOnOpenDevice = reset;
	}
	
	public void setUartBaudrate( int uartBaudrate )
	{
		this.uartBaudrate = uartBaudrate;
	}
	
	public void setUartFlowControl( boolean uartFlowControl )
	{
		this.uartFlowControl = uartFlowControl;
	}
}
