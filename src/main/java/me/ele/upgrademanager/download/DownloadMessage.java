/*
 * Carries one download event: either a progress percentage with no file, or a success with the
 * finished file and progress 0. Consumers switch on messageType to read the matching field.
 */
package me.ele.upgrademanager.download;

import java.io.File;

/**
 * Mean to convey the download state.
 */
public class DownloadMessage {

    public static DownloadMessage success(File file) {
        return new DownloadMessage(MessageType.SUCCESS, 0, file);
    }

    public static DownloadMessage progress(int progress) {
        return new DownloadMessage(MessageType.PROGRESS, progress, null);
    }

    private MessageType type;
    private int progress;
    private File file;

    public DownloadMessage(MessageType messageType, int progress, File file) {
        this.type = messageType;
        this.progress = progress;
        this.file = file;
    }

    public MessageType messageType() {
        return type;
    }

    public int progress() {
        return progress;
    }

    public File file() {
        return file;
    }

    public enum MessageType {PROGRESS, SUCCESS;}
}
