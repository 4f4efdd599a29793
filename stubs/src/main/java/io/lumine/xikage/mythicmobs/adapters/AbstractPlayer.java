// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.adapters.AbstractPlayer, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.adapters;

public interface AbstractPlayer extends AbstractEntity {
}
