/*
 * Splits a stream of audio frames into samples for one track using a state machine. State 0 scans
 * for a sync word. States 1 to 5 read a header into headerBuffer, with a size set by the packet
 * type. State 6 copies the frame body to the TrackOutput and writes the sample metadata. State 7
 * reads four bytes ahead to decide whether a held-back sample is joined by an extension.
 * bytesInBuffer is shared by every state, so each transition resets or presets it. createTracks
 * must run before consume, and seek sets the timeline that each sample advances by
 * frameDurationUs.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdtsStreamReader
  implements StreamReader {
  public String trackId;
  public TrackOutput trackOutput;
  /**
   * Bytes of the current header or frame body gathered so far. storeSyncWord presets it to 4
   * because the sync word already sits at the start of headerBuffer. State 7 reuses it to count
   * its four lookahead bytes.
   */
  public int bytesInBuffer;
  /**
   * The four bytes read after a held-back sample, assembled big-endian in state 7.
   */
  public int headerWord;
  /**
   * Rolling window of the last four bytes scanned in state 0; each shift left by 8 drops the
   * oldest byte.
   */
  public int partialSyncWord;
  public long frameDurationUs;
  public Format format;
  public int frameSize;
  /**
   * Size of a type-1 frame whose metadata is delayed; it is added to a following type-2 frame so
   * both go out as one sample.
   */
  public int pendingSampleSize;
  /**
   * Type from MpegAudioUtil.getPacketType, where 0 means no sync word. Type 1 uses an 18-byte
   * header, type 2 a 7-byte prefix plus headerSize, and types 3 and 4 a 6-byte prefix plus
   * payloadSize.
   */
  public int currentPacketType;
  public boolean formatPending;
  public boolean hasSeenFrame;
  /**
   * Set by reset once any type-1 frame has been seen, so type-2 packets are skipped until the next
   * type-1 sync.
   */
  public boolean discardUntilSync;
  public final ParsableBytes headerBuffer;
  public int state;
  /**
   * Timestamp of the next sample; it stays unset until seek supplies one.
   */
  public long sampleTimeUs;
  /**
   * Seek time that arrived while a frame was in progress; it is applied after that frame's sample
   * is written.
   */
  public long pendingSeekUs;
  public final AtomicInteger sampleCounter;
  public int headerSize;
  public int payloadSize;
  public final String language;
  public final int roleFlags;
  public final String containerMimeType;

  /**
   * bufferSize sizes headerBuffer, which must hold the largest header read: 18 bytes, headerSize
   * or payloadSize.
   */
  public AdtsStreamReader(String language, int roleFlags, int bufferSize, String mimeType) {
    this.headerBuffer = new ParsableBytes(new byte[bufferSize]);
    this.state = 0;
    // -9223372036854775807L marks an unset time throughout this class.
    this.sampleTimeUs = -9223372036854775807L;
    this.pendingSeekUs = -9223372036854775807L;
    this.sampleCounter = new AtomicInteger();
    this.headerSize = -1;
    this.payloadSize = -1;
    this.language = language;
    this.roleFlags = roleFlags;
    this.containerMimeType = "video/mp2t";
  }

  @Override
  public final void reset() {
    this.state = 0;
    this.bytesInBuffer = 0;
    this.partialSyncWord = 0;
    this.headerWord = 0;
    this.pendingSampleSize = 0;
    this.sampleTimeUs = -9223372036854775807L;
    this.pendingSeekUs = -9223372036854775807L;
    this.sampleCounter.set(0);
    this.formatPending = false;
    this.discardUntilSync = this.hasSeenFrame;
  }

  @Override
  public final void consume(ParsableBytes parsableBytes) {
    Objects.requireNonNull(this.trackOutput);
    // A partial header resumes on the next call because bytesInBuffer and state persist between
    // calls.
    while (parsableBytes.bytesLeft() > 0) {
      switch (this.state) {
      case 0: {
        // Scan byte by byte until a known sync word is found.
        while (parsableBytes.bytesLeft() > 0) {
          // After bytes 0x12, 0x34, 0x56 and 0x78 the word is 0x12345678. The next byte 0x9A gives
          // 0x3456789A, because the shift pushes the top byte out of the int.
          this.partialSyncWord = (this.partialSyncWord << 8) | parsableBytes.readUnsignedByte();
          this.currentPacketType = MpegAudioUtil.getPacketType(this.partialSyncWord);
          if (this.currentPacketType == 0) continue;
          this.storeSyncWord(this.partialSyncWord);
          this.partialSyncWord = 0;
          // The packet is dropped: bytesInBuffer is cleared, undoing storeSyncWord, and state
          // stays 0, so scanning continues with the next byte.
          if (this.discardUntilSync && this.currentPacketType == 2) {
            this.bytesInBuffer = 0;
            break;
          }
          if (this.currentPacketType == 1) {
            this.discardUntilSync = false;
          }
          if (this.currentPacketType == 3 || this.currentPacketType == 4) {
            this.state = 4;
          } else if (this.currentPacketType == 1) {
            this.state = 1;
          } else {
            this.state = 2;
          }
          break;
        }
        break;
      }
      case 1: {
        ParsableBytes buffer = this.headerBuffer;
        // Reads up to 18 bytes in total; the first 4 are the sync word already placed by
        // storeSyncWord.
        if (!this.readBytesUpTo(parsableBytes, buffer.getData(), 18)) break;
        this.hasSeenFrame = true;
        byte[] frameData = buffer.getData();
        // The format is parsed from the first type-1 frame only. formatPending delays sending it
        // until that frame's sample is complete.
        if (this.format == null) {
          this.format = MpegAudioUtil.parseFormat(frameData, this.trackId, this.language, this.roleFlags, this.containerMimeType, null);
          this.formatPending = true;
        }
        this.frameSize = MpegAudioUtil.getFrameSize(frameData);
        // The block count sits at a different bit position depending on the first header byte.
        int blockCount;
        byte firstByte = frameData[0];
        if (firstByte != -2) {
          if (firstByte != -1) {
            if (firstByte != 31) {
              // Example: frameData[4] 0x01 and frameData[5] 0xFC give (0xFC >> 2) | (1 << 6) = 63
              // | 64 = 127.
              blockCount = (frameData[5] & 0xfc) >> 2 | ((frameData[4] & 1) << 6);
            } else {
              blockCount = ((frameData[5] & 7) << 4) | (frameData[6] & 0x3c) >> 2;
            }
          } else {
            blockCount = ((frameData[4] & 7) << 4) | (frameData[7] & 0x3c) >> 2;
          }
        } else {
          blockCount = ((frameData[5] & 1) << 6) | (frameData[4] & 0xfc) >> 2;
        }
        // The block count becomes a sample count of (blockCount + 1) * 32, so 127 gives 4096. That
        // count is scaled with format.sampleRate and then converted to microseconds.
        this.frameDurationUs = TimeUtil.ticksToUs(SampleMath.scaleToTicks((blockCount + 1) * 32, this.format.sampleRate));
        buffer.setPosition(0);
        // bytesInBuffer stays at 18, so state 6 reads only the rest of frameSize; frameSize
        // therefore includes this header.
        this.trackOutput.sampleData(buffer, 18);
        this.state = 6;
        break;
      }
      case 2: {
        ParsableBytes buffer = this.headerBuffer;
        if (!this.readBytesUpTo(parsableBytes, buffer.getData(), 7)) break;
        // The 7-byte prefix only yields headerSize; state 3 continues filling from byte 7.
        this.headerSize = MpegAudioUtil.getHeaderSize(buffer.getData());
        this.state = 3;
        break;
      }
      case 3: {
        ParsableBytes buffer = this.headerBuffer;
        if (!this.readBytesUpTo(parsableBytes, buffer.getData(), this.headerSize)) break;
        FrameHeader frameHeader = MpegAudioUtil.parseFrameHeader(buffer.getData());
        this.maybeOutputFormat(frameHeader);
        this.frameSize = frameHeader.frameSize;
        long durationUs = frameHeader.durationUs;
        // When the header has no duration, the previous frame's duration is kept.
        if (durationUs != -9223372036854775807L) {
          this.frameDurationUs = durationUs;
        }
        buffer.setPosition(0);
        this.trackOutput.sampleData(buffer, this.headerSize);
        this.state = 6;
        break;
      }
      case 4: {
        ParsableBytes buffer = this.headerBuffer;
        if (!this.readBytesUpTo(parsableBytes, buffer.getData(), 6)) break;
        int size = MpegAudioUtil.getPayloadSize(buffer.getData());
        this.payloadSize = size;
        int buffered = this.bytesInBuffer;
        // When payloadSize is below the 6 bytes already read, the surplus goes back to the input.
        // For example, payloadSize 5 rewinds the input by 1 and leaves bytesInBuffer at 5, so
        // state 5 completes at once.
        if (buffered > size) {
          // Hand back the bytes read past the header.
          int excess = buffered - size;
          this.bytesInBuffer = buffered - excess;
          parsableBytes.setPosition(parsableBytes.getPosition() - excess);
        }
        this.state = 5;
        break;
      }
      case 5: {
        ParsableBytes buffer = this.headerBuffer;
        if (!this.readBytesUpTo(parsableBytes, buffer.getData(), this.payloadSize)) break;
        FrameHeader frameHeader = MpegAudioUtil.parseExtendedFrameHeader(buffer.getData(), this.sampleCounter);
        // Only type-3 headers can update the format.
        if (this.currentPacketType == 3) {
          this.maybeOutputFormat(frameHeader);
        }
        this.frameSize = frameHeader.frameSize;
        long durationUs = frameHeader.durationUs;
        // An unknown duration counts as 0, so the timestamp does not advance past this frame.
        if (durationUs == -9223372036854775807L) {
          durationUs = 0L;
        }
        this.frameDurationUs = durationUs;
        buffer.setPosition(0);
        this.trackOutput.sampleData(buffer, this.payloadSize);
        this.state = 6;
        break;
      }
      case 6: {
        // Copies straight from the input to the track, limited to the bytes the frame still lacks.
        int bytesToRead = Math.min(parsableBytes.bytesLeft(), this.frameSize - this.bytesInBuffer);
        this.trackOutput.sampleData(parsableBytes, bytesToRead);
        this.bytesInBuffer += bytesToRead;
        int size = this.frameSize;
        if (this.bytesInBuffer != size) break;
        if (this.currentPacketType == 1) {
          // Hold the sample back until it is known whether an extension follows.
          this.pendingSampleSize = size;
          this.bytesInBuffer = 0;
          this.headerWord = 0;
          this.state = 7;
          break;
        }
        if (this.formatPending) {
          this.trackOutput.format(Objects.requireNonNull(this.format));
          this.formatPending = false;
        }
        // A sample can only be written after seek has set sampleTimeUs; otherwise this check
        // fails.
        Preconditions.checkState(this.sampleTimeUs != -9223372036854775807L);
        // A type-2 frame after a held type-1 frame carries the held size: pendingSampleSize 2012
        // plus frameSize 500 gives one 2512-byte sample.
        int extraSize = this.currentPacketType == 2 ? this.pendingSampleSize : 0;
        int sampleSize = this.frameSize + extraSize;
        // Type-4 samples get flags 0; every other type gets 1.
        int flags = this.currentPacketType == 4 ? 0 : 1;
        long timeUs = this.sampleTimeUs;
        this.trackOutput.sampleMetadata(timeUs, flags, sampleSize, 0, null);
        this.sampleTimeUs += this.frameDurationUs;
        long seekUs = this.pendingSeekUs;
        // If the seek time equals the timestamp just written, sampleTimeUs keeps its advanced
        // value instead of jumping back.
        if (seekUs != -9223372036854775807L) {
          if (seekUs != timeUs) {
            this.sampleTimeUs = seekUs;
          }
          this.pendingSeekUs = -9223372036854775807L;
        }
        this.pendingSampleSize = 0;
        this.state = 0;
        break;
      }
      default: {
        // Reads four lookahead bytes after a held type-1 frame; if the input runs out, the next
        // call resumes here.
        while (parsableBytes.bytesLeft() > 0 && this.bytesInBuffer < 4) {
          this.headerWord = (this.headerWord << 8) | parsableBytes.readUnsignedByte();
          this.bytesInBuffer++;
        }
        if (this.bytesInBuffer != 4) break;
        if (MpegAudioUtil.getPacketType(this.headerWord) == 2) {
          // storeSyncWord also resets bytesInBuffer to 4, replacing the lookahead count, so state
          // 2 continues its 7-byte prefix.
          this.storeSyncWord(this.headerWord);
          this.currentPacketType = 2;
          this.headerWord = 0;
          this.state = 2;
          break;
        }
        // No extension follows, so the held sample is written on its own.
        if (this.formatPending) {
          TrackOutput output = this.trackOutput;
          Format pendingFormat = this.format;
          Objects.requireNonNull(pendingFormat);
          output.format(pendingFormat);
          this.formatPending = false;
        }
        Preconditions.checkState(this.sampleTimeUs != -9223372036854775807L);
        long timeUs = this.sampleTimeUs;
        this.trackOutput.sampleMetadata(timeUs, 1, this.pendingSampleSize, 0, null);
        this.sampleTimeUs += this.frameDurationUs;
        long seekUs = this.pendingSeekUs;
        if (seekUs != -9223372036854775807L) {
          if (seekUs != timeUs) {
            this.sampleTimeUs = seekUs;
          }
          this.pendingSeekUs = -9223372036854775807L;
        }
        this.pendingSampleSize = 0;
        // The lookahead bytes are reused as a sync candidate. Types 1, 3 and 4 go straight to
        // their header states. Any other type returns to scanning with partialSyncWord still
        // holding these bytes.
        int word = this.headerWord;
        this.partialSyncWord = word;
        this.headerWord = 0;
        int packetType = MpegAudioUtil.getPacketType(word);
        this.currentPacketType = packetType;
        if (packetType == 3 || packetType == 4) {
          this.storeSyncWord(word);
          this.partialSyncWord = 0;
          this.state = 4;
          break;
        }
        if (packetType == 1) {
          this.storeSyncWord(word);
          this.partialSyncWord = 0;
          this.state = 1;
          break;
        }
        this.bytesInBuffer = 0;
        this.state = 0;
        break;
      }
      }
    }
  }

  @Override
  public final void createTracks(ExtractorOutput extractorOutput, TrackIdGenerator trackIdGenerator) {
    trackIdGenerator.generateNewId();
    this.trackId = trackIdGenerator.getFormatId();
    this.trackOutput = extractorOutput.track(trackIdGenerator.getTrackId(), 1);
  }

  @Override
  public final void flush() {
    if (this.state == 7) {
      Objects.requireNonNull(this.trackOutput);
      if (this.formatPending) {
        TrackOutput trackOutput = this.trackOutput;
        Format format = this.format;
        Objects.requireNonNull(format);
        trackOutput.format(format);
        this.formatPending = false;
      }
      if (this.sampleTimeUs != -9223372036854775807L) {
        this.trackOutput.sampleMetadata(this.sampleTimeUs, 1, this.pendingSampleSize, 0, null);
        this.sampleTimeUs += this.frameDurationUs;
      }
      this.pendingSampleSize = 0;
      this.bytesInBuffer = 0;
      this.partialSyncWord = 0;
      this.headerWord = 0;
      this.state = 0;
    }
  }

  @Override
  public final void seek(long timeUs, int flags) {
    if (timeUs != -9223372036854775807L) {
      if (this.state != 0) {
        this.pendingSeekUs = timeUs;
        return;
      }
      this.sampleTimeUs = timeUs;
      this.pendingSeekUs = -9223372036854775807L;
    }
  }

  /**
   * Fills target from offset bytesInBuffer up to targetLength and returns true once it is
   * complete. For example, with 4 buffered, a target of 18 and 10 bytes available, it copies 10,
   * leaves 4 missing and returns false.
   */
  public final boolean readBytesUpTo(ParsableBytes parsableBytes, byte[] target, int targetLength) {
    int bytesToRead = Math.min(parsableBytes.bytesLeft(), targetLength - this.bytesInBuffer);
    parsableBytes.readBytes(target, this.bytesInBuffer, bytesToRead);
    int total = this.bytesInBuffer + bytesToRead;
    this.bytesInBuffer = total;
    return total == targetLength;
  }

  /**
   * Writes the word big-endian into bytes 0 to 3 of headerBuffer, so the header parsers see the
   * sync word at offset 0.
   */
  public final void storeSyncWord(int syncWord) {
    byte[] byArray = this.headerBuffer.getData();
    byArray[0] = (byte)(syncWord >> 24 & 255);
    byArray[1] = (byte)(syncWord >> 16 & 255);
    byArray[2] = (byte)(syncWord >> 8 & 255);
    byArray[3] = (byte)(syncWord & 255);
    this.bytesInBuffer = 4;
  }

  /**
   * Sends a new Format to the track at once and clears formatPending. It does nothing when the
   * sample rate is -2147483647, when the channel count is -1, or when an already sent format
   * matches the rate, channel count and language. A header without a language inherits the current
   * format's language.
   */
  public final void maybeOutputFormat(FrameHeader frameHeader) {
    int sampleRate = frameHeader.sampleRate;
    if (sampleRate == -2147483647) {
      return;
    }
    int channelCount = frameHeader.channelCount;
    if (channelCount == -1) {
      return;
    }
    String frameLanguage = frameHeader.language;
    if (frameLanguage == null) {
      frameLanguage = this.format != null ? this.format.language : null;
    }
    if (this.format != null && !this.formatPending && channelCount == this.format.channelCount && sampleRate == this.format.sampleRate && Objects.equals(frameLanguage, this.format.language)) {
      return;
    }
    FormatBuilder formatBuilder = this.format == null ? new FormatBuilder() : this.format.buildUpon();
    formatBuilder.setId(this.trackId);
    formatBuilder.setContainerMimeType(this.containerMimeType);
    formatBuilder.setLanguage(frameLanguage);
    formatBuilder.setChannelCount(channelCount);
    formatBuilder.setSampleRate(sampleRate);
    formatBuilder.setLabel(this.language);
    formatBuilder.setRoleFlags(this.roleFlags);
    Format newFormat = formatBuilder.build();
    this.format = newFormat;
    this.trackOutput.format(newFormat);
    this.formatPending = false;
  }
}
