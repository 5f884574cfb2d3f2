/*
 * Holds the Track message for the protobuf lite runtime, a wrapper that carries at most one of
 * three nested records: a PageShowLifeTime, a PageEvent or an ApplicationState. The pair
 * trackRecordCase_ and trackRecord_ stores that choice. writeTo, getSerializedSize and the VISIT
 * and MERGE_FROM_STREAM branches of dynamicMethod all switch on the case number to know how to
 * cast the stored object. The runtime reaches parsing, merging and builders through dynamicMethod,
 * while parser() and Builder both start from the immutable DEFAULT_INSTANCE built in the static
 * block.
 */
package me.ele.mt.apm.model.log.track;

public final class TrackOuterClass {

  public  static final class Track extends
      com.google.protobuf.GeneratedMessageLite<
          Track, Track.Builder> implements
      TrackOrBuilder {
    private Track() {
    }
    /**
     * Field number of the record currently held, 1 to 3, or 0 when none is set; it decides how
     * trackRecord_ is cast.
     */
    private int trackRecordCase_ = 0;
    /**
     * The held record, whose type follows trackRecordCase_; its value is not read while the case
     * is 0.
     */
    private Object trackRecord_;
    /**
     * Each constant's number equals the protobuf field number of its record, with 0 standing for
     * an empty choice.
     */
    public enum TrackRecordCase
        implements com.google.protobuf.Internal.EnumLite {
      PAGESHOWLIFETIME(1),
      PAGEEVENT(2),
      APPLICATIONSTATE(3),
      TRACKRECORD_NOT_SET(0);
      private final int value;
      private TrackRecordCase(int value) {
        this.value = value;
      }

      /**
       * Maps a stored case number back to its constant; any number outside 0 to 3 gives null.
       */
      public static TrackRecordCase forNumber(int value) {
        switch (value) {
          case 1: return PAGESHOWLIFETIME;
          case 2: return PAGEEVENT;
          case 3: return APPLICATIONSTATE;
          case 0: return TRACKRECORD_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    public TrackRecordCase getTrackRecordCase() {
      return TrackRecordCase.forNumber(
          trackRecordCase_);
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      // Writes only the field that matches the case, so a Track with case 0 serializes to zero
      // bytes; the three separate checks are enough because only one case can hold at a time.
      if (trackRecordCase_ == 1) {
        output.writeMessage(1, (PageShowLifeTimeOuterClass.PageShowLifeTime) trackRecord_);
      }
      if (trackRecordCase_ == 2) {
        output.writeMessage(2, (PageEventOuterClass.PageEvent) trackRecord_);
      }
      if (trackRecordCase_ == 3) {
        output.writeMessage(3, (ApplicationStateOuterClass.ApplicationState) trackRecord_);
      }
    }

    @Override
    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until the first computation; after that the cached total is
      // returned without recounting.
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      // Only the chosen record adds to the size, mirroring writeTo; with case 0 the size stays 0.
      size = 0;
      if (trackRecordCase_ == 1) {
        size += com.google.protobuf.CodedOutputStream
            .computeMessageSize(1, (PageShowLifeTimeOuterClass.PageShowLifeTime) trackRecord_);
      }
      if (trackRecordCase_ == 2) {
        size += com.google.protobuf.CodedOutputStream
            .computeMessageSize(2, (PageEventOuterClass.PageEvent) trackRecord_);
      }
      if (trackRecordCase_ == 3) {
        size += com.google.protobuf.CodedOutputStream
            .computeMessageSize(3, (ApplicationStateOuterClass.ApplicationState) trackRecord_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Track, Builder> implements
        TrackOrBuilder {
      /**
       * Every builder starts from the shared immutable DEFAULT_INSTANCE.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // The lite runtime calls this with the operation it needs, and the switch returns the object
      // for it; an operation not listed here ends in UnsupportedOperationException.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Track();
        }
        // A non-null result reports the message as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor that merges or compares and arg1 the other message; the switch
          // follows the other message's case and tells the visitor whether this message already
          // holds the same case, so both records can be combined.
          Visitor visitor = (Visitor) arg0;
          Track other = (Track) arg1;
          switch (other.getTrackRecordCase()) {
            case PAGESHOWLIFETIME:
              trackRecord_ = visitor.visitOneofMessage(
                  trackRecordCase_ == 1, trackRecord_,
                  other.trackRecord_);
              break;
            case PAGEEVENT:
              trackRecord_ = visitor.visitOneofMessage(
                  trackRecordCase_ == 2, trackRecord_,
                  other.trackRecord_);
              break;
            case APPLICATIONSTATE:
              trackRecord_ = visitor.visitOneofMessage(
                  trackRecordCase_ == 3, trackRecord_,
                  other.trackRecord_);
              break;
            case TRACKRECORD_NOT_SET:
              visitor.visitOneofNotSet(
                  trackRecordCase_ != 0);
              break;
          }
          // After a merge, a set case in the other message becomes this message's case: for
          // example, this at 1 and other at 3 ends at 3 holding the other's record, while an empty
          // other leaves this unchanged.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE && other.trackRecordCase_ != 0) {
            this.trackRecordCase_ = other.trackRecordCase_;
          }
          return this;
        }
        // Reads fields until tag 0 or an end-group marker; after the loop, control falls into
        // GET_DEFAULT_INSTANCE, which is what this branch returns.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A tag is the field number times eight plus the wire type, so 10, 18 and 26 are
              // fields 1, 2 and 3 sent as length-delimited messages (1*8+2, 2*8+2, 3*8+2).
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Unknown fields are skipped; skipField returns false at an end-group tag, which
                // also ends the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // If field 1 is already held, the newly read record is merged into the existing
                  // one rather than replacing it; a record of another case is simply overwritten.
                  PageShowLifeTimeOuterClass.PageShowLifeTime.Builder subBuilder = null;
                  if (trackRecordCase_ == 1) {
                    subBuilder = ((PageShowLifeTimeOuterClass.PageShowLifeTime) trackRecord_).toBuilder();
                  }
                  trackRecord_ =
                      input.readMessage(PageShowLifeTimeOuterClass.PageShowLifeTime.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((PageShowLifeTimeOuterClass.PageShowLifeTime) trackRecord_);
                    trackRecord_ = subBuilder.buildPartial();
                  }
                  // The case switches only after the new record is stored, so trackRecordCase_ and
                  // trackRecord_ always agree once a read succeeds.
                  trackRecordCase_ = 1;
                  break;
                }
                case 18: {
                  // Same merge-or-replace rule as field 1, applied to field 2.
                  PageEventOuterClass.PageEvent.Builder subBuilder = null;
                  if (trackRecordCase_ == 2) {
                    subBuilder = ((PageEventOuterClass.PageEvent) trackRecord_).toBuilder();
                  }
                  trackRecord_ =
                      input.readMessage(PageEventOuterClass.PageEvent.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((PageEventOuterClass.PageEvent) trackRecord_);
                    trackRecord_ = subBuilder.buildPartial();
                  }
                  trackRecordCase_ = 2;
                  break;
                }
                case 26: {
                  // Same merge-or-replace rule as field 1, applied to field 3.
                  ApplicationStateOuterClass.ApplicationState.Builder subBuilder = null;
                  if (trackRecordCase_ == 3) {
                    subBuilder = ((ApplicationStateOuterClass.ApplicationState) trackRecord_).toBuilder();
                  }
                  trackRecord_ =
                      input.readMessage(ApplicationStateOuterClass.ApplicationState.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((ApplicationStateOuterClass.ApplicationState) trackRecord_);
                    trackRecord_ = subBuilder.buildPartial();
                  }
                  trackRecordCase_ = 3;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors are rethrown unchecked with this partly filled message attached, since
            // dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors are first wrapped in InvalidProtocolBufferException, so callers see
            // one exception type carrying the partial message.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile PARSER lets later calls skip the lock, and the
          // second check stops two threads from each creating a parser.
          if (PARSER == null) {    synchronized (Track.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Track DEFAULT_INSTANCE;
    static {
      // Made immutable once when the class loads; the same instance is shared by every builder, by
      // the parser and by GET_DEFAULT_INSTANCE.
      DEFAULT_INSTANCE = new Track();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<Track> PARSER;

    /**
     * getParserForType goes through the GET_PARSER branch of dynamicMethod, so the shared parser
     * is created on first use.
     */
    public static com.google.protobuf.Parser<Track> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  public interface TrackOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
}
