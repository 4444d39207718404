/*
 * Keeps the interface's empty registerPipeline, so registrations do nothing.
 */
package com.iq200.heigui.utils

object IrisCompatNoOp : IrisCompatability
