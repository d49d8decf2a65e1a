/*
 * Sends a reply by mapping the code through ReplyCodeMapper.forCode, serializing the message with
 * toBytes, and passing both to MessageSink.send with the inherited output.
 */
package unnamed;

public final class ReplyWriter extends ReplyWriterBase {
    public ReplyWriter() {
    }

    public ReplyWriter(ReplyTarget target) {
        super(target);
    }

    @Override // unnamed.ReplyWriterBase
    public void write(int code, Message message) {
        MessageSink.send(this.output, ReplyCodeMapper.forCode(code), message.toBytes());
    }
}
