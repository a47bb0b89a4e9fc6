/*
 * Turns the ModuleDefinition declarations into a Koin Module; each call builds a new Module.
 */
package com.veltavo.tve.di.modules

import org.koin.dsl.module

fun diModules() = module(moduleDeclaration = ModuleDefinition)
