// Stand-in for Rong IM's MessageContent: a message body that encodes itself as JSON bytes.
package io.rong.imlib.model;

public abstract class MessageContent {
	public abstract byte[] encode();
}
