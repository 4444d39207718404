/*
 * The kinds of dungeon room, as stored in each RoomData's type.
 */
package com.iq200.heigui.utils.skyblock.dungeon.tiles

enum class RoomType { NORMAL, PUZZLE, TRAP }
